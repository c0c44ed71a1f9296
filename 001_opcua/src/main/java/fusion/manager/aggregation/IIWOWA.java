/*
 * Fuses one mass and one importance per input into a single score once every input slot has been
 * filled. Each fusion derives orness and andness from the weights. It then builds three weighted
 * ordered averages: a lower bound, an upper bound and one from the actual masses. The actual one
 * is rescaled between the two bounds, and the result is stored in a history that getHistory reads
 * under the same semaphore.
 */
package fusion.manager.aggregation;

import fusion.manager.CircularArrayList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Importance-Induced Weighted Ordered Weighted Averaging operator
 */

public class IIWOWA {
	
	/**
	 * masses and importance are index-aligned with weights, and a null slot marks an input not yet
	 * received.
	 */
	private List<Double> weights = new ArrayList<Double>(); private List<Double> masses = new ArrayList<Double>(); private List<Double> importance = new ArrayList<Double>();
	private double result, orness, andness, iwowa, iwowa0, iwowa1; int n; int outCount=0;
	CircularArrayList<Double> iiwowaHistory = new CircularArrayList<Double>(20);
	private Semaphore historySemaphore = new Semaphore(1,true);

	public IIWOWA(List<Double> weights) {
		this.weights = weights;
		for(int i=0; i<weights.size(); i++) {
			masses.add(null);
			importance.add(null);
		}
		
		n = weights.size();
	}
	

	/**
	 * Slots are never cleared, so after the first full round every call fuses at once with the
	 * latest values of the other inputs. An index outside 0..n-1 makes set throw.
	 */
	public Object setValuesAndFuse(double mass, double I, int index) {
		
			masses.set(index, mass);
			importance.set(index, I);
		

		if(!(masses.contains(null))) {
			outCount++;
			
			orness=0; andness=0;
			
			computeOrness();
			andness = 1-orness;
			
			iwowa0 = IWOWA0();
			iwowa1 = IWOWA1();
			iwowa = IWOWA();
			
			// Example: weights [0.5, 0.5] give andness 0.5, and importances [1, 1] with masses
			// [0.8, 0.4] give iwowa0 0, iwowa1 1 and iwowa 0.6, so the result is 0.6. Equal bounds
			// yield NaN or Infinity.
			result = (iwowa - iwowa0) / (iwowa1 - iwowa0);
			
			// If the wait is interrupted, the result is still returned but not recorded.
			try {
				historySemaphore.acquire();
				iiwowaHistory.addCirc(result);
				historySemaphore.release();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return result;
			}
		
		return null;
	}
	
	private double IWOWA0() {
		double res=0, dummy=0;
		List<Double> dummyL = new ArrayList<Double>();
		
		for(int i=0; i<n; i++) {
			dummy = andness*(1 - importance.get(i));
			dummyL.add(dummy);
		}
		
		List<Double> dummyLO = order(dummyL);
		for(int i=0; i<n; i++) {
			res+= weights.get(i)*dummyLO.get(i);
		}
		return res;
	}
	
	private double IWOWA1() {
		double res=0, dummy=0;
		List<Double> dummyL = new ArrayList<Double>();
		
		for(int i=0; i<n; i++) {
			dummy = andness + importance.get(i)*orness;
			dummyL.add(dummy);
		}
		
		List<Double> dummyLO = order(dummyL);
		for(int i=0; i<n; i++) {
			res+= weights.get(i)*dummyLO.get(i);
		}
		return res;
	}
	
	private double IWOWA() {
		double res=0, dummy=0;
		List<Double> dummyL = new ArrayList<Double>();
		
		for(int i=0; i<n; i++) {
			dummy = andness + importance.get(i)*(masses.get(i)-andness);
			dummyL.add(dummy);
		}
		
		List<Double> dummyLO = order(dummyL);
		for(int i=0; i<n; i++) {
			res+= weights.get(i)*dummyLO.get(i);
		}
		return res;
	}
	
	
	
	/**
	 * Example: weights [0.5, 0.3, 0.2] give (2*0.5 + 1*0.3 + 0*0.2)/2 = 0.65. A single weight
	 * divides by 0 and gives NaN.
	 */
	private void computeOrness() {
		double sum=0;
		for(int i=1; i<=n; i++) {
			sum+= (n-i)*weights.get(i-1);
		}
		orness = sum/(n-1);
	}
	
	// sorts the list in place in descending order
	private List<Double> order(List<Double> list){
		// Moves any later larger value forward, so the largest value pairs with weights.get(0).
		for(int k=0; k<list.size(); k++) {
			for(int l=k+1; l<list.size(); l++) {
			if(list.get(k)<list.get(l)) {
				double dummy1 = list.get(k);
				list.set(k, list.get(l));
				list.set(l, dummy1);
				}
			}
		}
		
		return list;
	}
	
	public CircularArrayList<Double> getHistory() {
		// Copies entries while holding the semaphore, so callers never share the live buffer. An
		// interrupt returns an empty copy.
		CircularArrayList<Double> iiwowaHistoryReturn = new CircularArrayList<Double>(20);
		try {
			historySemaphore.acquire();
			for(int i=0; i<iiwowaHistory.size(); i++) {
				iiwowaHistoryReturn.addCirc(iiwowaHistory.get(i));
				}
			historySemaphore.release();
			return iiwowaHistoryReturn;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return iiwowaHistoryReturn;
	}

}
