/*
 * Fuses values arriving on several input ports into one attribute result and keeps a short history
 * of the results. initThreads starts one AttributeInThread per port and adds one empty BBA slot
 * per port, and each thread calls setBBAandFuse with its own slot index. Once every slot holds a
 * value, BalTLCS combines the slots, every tenth result goes on to the IIWOWA at this attribute's
 * index, and each result enters a 20-entry history read by getHistory. Ports must be added before
 * initThreads, and setIIWOWA and setIndex must be called before the tenth fusion.
 */
package fusion.manager;

import fusion.manager.aggregation.BalTLCS;
import fusion.manager.aggregation.IIWOWA;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public abstract class Attribute {	
	
	String UID;
	List<String> suitablePhysPheno;
	List<String> suitableFeatures;
	List<Feature> features;
	List<String> sensors;
	private List<Integer> portsIn;
	private List<AttributeInThread> inThreads;
	private BalTLCS baltlcs = new BalTLCS();
    /**
     * One slot per input port, null until that port's first value arrives; slots are never
     * cleared, so after the first full set every new value triggers a fusion.
     */
    private List<Double> BBAs = new ArrayList<>();
    CircularArrayList<List<Double>> attributeHistory = new CircularArrayList<>(20);
    private boolean initAttributeHistory = false;
    private IIWOWA iiwowa;
    private Semaphore iiwowaSemaphore;
    private Semaphore historySemaphore = new Semaphore(1,true);
    private int index;
    private int countOut = 0;
	
	public Attribute(String UID, List<String> suitablePhysPheno, List<String> suitableFeatures, Semaphore iiwowaSemaphore) {
		
		this.UID = UID;
		this.suitablePhysPheno = suitablePhysPheno;
		this.suitableFeatures = suitableFeatures;
		this.iiwowaSemaphore = iiwowaSemaphore;
		
		sensors = new ArrayList<String>();
		features = new ArrayList<Feature>();
		portsIn = new ArrayList<Integer>();
		inThreads = new ArrayList<AttributeInThread>();
	}
	
	
	/**
	 * Slot ind must already exist from initThreads, else set throws. The input threads of one
	 * attribute share a semaphore, so these calls run one at a time. result must hold at least
	 * three entries, since items 0 and 2 go to IIWOWA.
	 */
	public void setBBAandFuse(int ind, Double value) {
		
		BBAs.set(ind, value);
		
		if(!BBAs.contains(null)) {
			//BBAs complete; do BAL&TLCS, IIWOWA
			
			countOut++;
			
			//BAL&TLCS
			List<Double> result = baltlcs.fuse(BBAs);
			//save to attributeHistory
			try {
				historySemaphore.acquire();
				// Example: the first nine fusions only go to history; the tenth also updates
				// IIWOWA, and the count restarts at 0.
				if(countOut >= 10) {
					
					//do IIWOWA
					try {
						iiwowaSemaphore.acquire();
						iiwowa.setValuesAndFuse(result.get(0), result.get(2), index);
						iiwowaSemaphore.release();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					countOut = 0;
				}
				attributeHistory.addCirc(result);
				historySemaphore.release();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	
	public String getUID() {return UID;}
	public List<String> getSuitablePhysPheno() {return suitablePhysPheno;}
	public List<String> getSuitableFeatures() {return suitableFeatures;}	
	public List<Feature> getFeatures() {return features;}
	public List<String> getFeaturesStringList() {
		List<String> featuresString = new ArrayList<String>();
		for(int i = 0; i<features.size(); i++) {
			featuresString.add(features.get(i).getUID());
		}
		return featuresString;
	}
	public List<String> getSensors() {return sensors;}
	public void addFeature(Feature feature) {
		features.add(feature);
		for(Sensor sensor : feature.getSensors()) {
			if(!sensors.contains(sensor.getUID())) {
				addSensor(sensor.getUID());
			}
		}
	}
	public void addSensor(String UID) {
		sensors.add(UID);
	}
	public void addInputPort(int port) {
		portsIn.add(port);
	}
	public List<Integer> getInputPorts(){return portsIn;}
	
	public void setIIWOWA(IIWOWA iiwowa) {
		this.iiwowa = iiwowa;
	}
	
	public void setIndex(int ind) {
		index = ind;
	}
	
	
	public void initThreads() {
		
		System.out.println(UID);
		
		Semaphore semaphor = new Semaphore(1,true);
		
		for(int i = 0; i< portsIn.size(); i++) {
			System.out.println("Open Atrribute Input Port: " + portsIn.get(i));
			inThreads.add(new AttributeInThread(portsIn.get(i), this, i, semaphor));
			inThreads.get(i).start();
			BBAs.add(null);
		}
	}
	
	
	public void closeThreads() {
		for(int i = 0; i<inThreads.size(); i++) {
			inThreads.get(i).closeThread();
		}
	}
	
	public CircularArrayList<List<Double>> getHistory(){
		// Entries are copied while holding historySemaphore, so a reader never sees the list
		// mid-update; the inner lists are shared, not copied, and an interrupt returns the copy as
		// far as it got.
		CircularArrayList<List<Double>> attributeHistoryReturn = new CircularArrayList<List<Double>>(20);
		try {
			historySemaphore.acquire();
			for(int i = 0; i<attributeHistory.size(); i++) {
				attributeHistoryReturn.addCirc(attributeHistory.get(i));
			}
			historySemaphore.release();
			return attributeHistoryReturn;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return attributeHistoryReturn;
	}
	
}
