package fusion.manager;

import java.io.File;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * The algorithm class holds the basic information about one specific algorithm. It also manages the compilation of the algorithm code, if needed.
 *
 */
public class Algorithm implements AlgorithmServerInterface{
	
	private String UID;
	private String[] physPheno;
	private int inDimensionality;
	private int outDimensionality;
	private String dataType;
	private int dataLength;
	Object value;
	
	
	/**
	 * Creates a Algorithm object with the following properties.
	 * @param UID
	 * @param suitablePhysPheno
	 * @param inputDimensionality
	 * @param outputDimensionality
	 * @param dataType
	 * @param dataLength
	 */
	public Algorithm(String UID, String[] suitablePhysPheno, int inputDimensionality, int outputDimensionality, String dataType, int dataLength){
		this.UID=UID;
		this.physPheno=suitablePhysPheno;
		this.inDimensionality=inputDimensionality;
		this.outDimensionality=outputDimensionality;
		this.dataType=dataType;
		this.dataLength=dataLength;
		// Every construction compiles the source again. A failed compilation is only printed, and
		// the object is still built.
		compileAlgorithmObject(UID);
	}
	
	
	/**
	 * @return Returns the algorithm UID.
	 */
	public String getUID() {	
		
		return this.UID;
	}

	/**
	 * @return Returns the suitable physical phenomena of the algorithm.
	 */
	public String[] getPhysPheno() {
		return this.physPheno;	
	}
	
	/**
	 * @return Returns the type of the output data.
	 */
	public String getDataType() {
		return this.dataType;	
	}
	
	/**
	 * @return Returns the length of the output data.
	 */
	public int getDataLength() {	
		return this.dataLength;
	}
		
	/**
	 * @return Returns the algorithms output dimensionality.
	 */
	public int getOutputDimensonality(){
		return this.outDimensionality;
	}
	
	/**
	 * @return Returns the algorithms input dimensionality.
	 */
	public int getInputDimensonality(){
		return this.inDimensionality;
	}
	
	

	/**
	 * Compiles the algorithm code using a system java compiler. Use only once !!!!
	*/
	public void compileAlgorithmObject(String UID){
		
		String dir = System.getProperty("user.dir");
		
		// The file must be <user.dir>/ExternalJavaFiles/algorithms/<UID>.java. Without -d, javac
		// writes the class file next to the source, which is where Feature loads "algorithms."+UID
		// from.
		String fileToCompile = dir+File.separator+"ExternalJavaFiles/algorithms/" + UID +".java";
 
		// This returns null on a runtime without a compiler, and then the next call throws.
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();

		// Null streams mean the standard in, out and err. A result of 0 is success.
		int compilationResult = compiler.run(null, null, null, fileToCompile);

		System.out.println("Compilation result: " + compilationResult);

		if (compilationResult != 0) {

			System.out.println("Compilation of file " + fileToCompile + " failed");

		}


	}


}
