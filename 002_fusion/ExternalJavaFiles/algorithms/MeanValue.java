package algorithms;

/**
 * Running mean of all values passed to run so far.
 */
public class MeanValue {

	private double sum = 0;
	private long count = 0;

	public MeanValue() {
	}

	/**
	 * For example, run(2) and then run(4) return 3.0.
	 */
	public double run(double in) {
		sum += in;
		count++;
		return sum / count;
	}
}
