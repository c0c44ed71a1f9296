package fusion.manager.aggregation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnimodalPotentialFunction extends FuzzyMembershipFunction {
	
	/*parameters*/
	private double pCe;
	private double D;
	
	/*Training data*/
	private List<Double> trainData = new ArrayList<Double>();
	
	/*Parameters computed during training*/
	private List<Double> parameters = new ArrayList<Double>();
	
	/*Latest membership value*/
	private double currentMembershipValue;

	/**
	 * Needs a non-empty list: an empty one gives S = NaN in computeS, and computeC then throws
	 * NoSuchElementException. The list is kept by reference, not copied.
	 */
	public void train(List<Double> trainData){
		
		/*Clear data for potential previous training runs*/
		parameters.clear();
		
		/*Set parameters*/
		D = 2; // default value
		pCe = 1; // default value
		
		this.trainData = trainData;
		currentMembershipValue = 0;
		
		/*Compute the parameters of the membership function*/
		double S = computeS();
		double C = computeC();
				
		// The order of entries is fixed, because computeMembershipValue reads them by index.
		parameters.add(S); //0
		parameters.add(C); //1
		parameters.add(D); //2
		parameters.add(pCe); //3
		
		/*set trained to true*/
		setTrained(true);
	}
	
	private double computeS(){
		
		double S = 0;
		
		double sum = 0;
		int N = trainData.size();
		
		for(double val : trainData){
			sum+=val;
		}
		
		S = sum/N;
		
		return S;
		
	}
	
	private double computeC(){
		
		double C = 0;
		
		double max = Collections.max(trainData);
		
		double min = Collections.min(trainData);
		
		// With pCe = 1 this is 1.5 times the range; for data from 2 to 6, C = 6.
		C = (1 + 2*pCe) * 0.5  * (max - min);		
		
		return C;
		
	}
	
	/*Computes membership value for a given data value */
	public double computeMembershipValue(double value){
		
		if(isTrained()){
			
			double m = 0;
			
			double a = Math.abs(value - parameters.get(0));
			
			double b = 0;
			double d = 0;
			// C is 0 when all training values are equal; then every input gets membership 1.
			if(parameters.get(1).equals(0.0)){
				b = 0;
				d = 0;
			}else{
				b = a / (parameters.get(1));
				d = Math.pow(b, parameters.get(2));
			}
			
			// Membership is 2^-((|x-S|/C)^D). With S=4, C=6, D=2 and x=10 it gives 0.5; at x=S it
			// gives 1.
			double m1 = Math.pow(2, d);

			m = 1 / m1;
			
			this.currentMembershipValue = m;
			
			return m;
			
		}else{
			
			System.out.println("Membership funtion is not trained. Cannot return membership value.");
			// -1 marks an untrained function and lies outside the normal range of 0 to 1.
			return -1;
		}
	}

	public double getCurrentMembershipValue(){
		return currentMembershipValue;
	}
}
