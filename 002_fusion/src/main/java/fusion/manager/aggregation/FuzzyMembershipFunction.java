/*
 * Base for membership functions, tracking whether a subclass has been trained.
 */
package fusion.manager.aggregation;

public abstract class FuzzyMembershipFunction {
	
	private boolean trained = false;
	
	public boolean isTrained(){
		return trained;
	}
	
	public void setTrained(boolean trained){
		this.trained = trained;
	}

}
