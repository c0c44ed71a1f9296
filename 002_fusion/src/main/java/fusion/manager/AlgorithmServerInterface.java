package fusion.manager;

/**
 * This interface holds information about one specific algorithm. It also manages the compilation of the algorithm code, if needed.
 *
 */
public interface AlgorithmServerInterface {
		
	/**
	 * @return Returns the algorithm UID.
	 */
	public String getUID();

	/**
	 * @return Returns the suitable physical phenomena of the algorithm.
	 */
	public String[] getPhysPheno();
	
	/**
	 * @return Returns the type of the output data.
	 */
	public String getDataType();
	
	/**
	 * @return Returns the length of the output data.
	 */
	public int getDataLength();
		
	/**
	 * @return Returns the algorithms output dimensionality.
	 */
	public int getOutputDimensonality();
	
	/**
	 * @return Returns the algorithms input dimensionality.
	 */
	public int getInputDimensonality();
	
	/**
	 * Compiles the algorithm code using a system java compiler. Use only once !!!!
	 * @param UID the UID of the algorithm whose source file is compiled
	 */
	public void compileAlgorithmObject(String UID);


}
