/*
 * Keeps a registry of intelligent sensors, their elementary sensors and algorithms, and SensorML
 * module descriptions, and builds fusion "attributes" from them. The caller first fills the lists,
 * then calls initFeatures to pair sensors with algorithms (registering each pairing remotely) and
 * initAttributes to create candidate attributes from the module tree and a CSV file. It then calls
 * orchestrate to attach features to attributes, drop redundant attributes, hand out ports and
 * start attribute threads. The module parent/child identifiers are walked recursively throughout,
 * and results are written as XML, including a Profinet device configuration built from the
 * assigned ports.
 */
package fusion.orchestration;

import fusion.manager.Algorithm;
import fusion.manager.AttributeGeneral;
import fusion.manager.AttributeModule;
import fusion.manager.AttributeStore;
import fusion.manager.Feature;
import fusion.manager.FeatureStore;
import fusion.manager.IntelligentSensor;
import fusion.manager.Sensor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Semaphore;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.opengis.sensorml.v20.ClassifierList;
import net.opengis.sensorml.v20.IdentifierList;
import net.opengis.sensorml.v20.PhysicalComponent;
import net.opengis.sensorml.v20.PhysicalSystem;
import net.opengis.sensorml.v20.Term;

import org.vast.sensorML.SMLHelper;
import org.vast.sensorML.SMLUtils;
import org.vast.xml.XMLReaderException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds all state in instance lists; none of the methods synchronise, so calls are expected from
 * one thread in the order initFeatures, initAttributes, orchestrate, then optionally
 * generateProfinetXML.
 */
public class KnowledgeBase {
	
	private SMLHelper smlHelper = new SMLHelper();
	/**
	 * SensorML 2.0 reader used by addModule to parse module description files.
	 */
	private SMLUtils smlUtils = new SMLUtils("2.0");
	/**
	 * Intelligent sensors, unique by UID (addIntelligenSensor ignores repeats); their IPs receive
	 * the clear message and appear as Profinet devices.
	 */
	private List<IntelligentSensor> listOfIntSens;
	/**
	 * Elementary sensors that initFeatures pairs with algorithms; duplicates are not filtered.
	 */
	private List<Sensor> listOfSolidSens;
	private List<Algorithm> listOfAlgorithms;
	/**
	 * Parsed module descriptions forming the module tree; the first identification list holds
	 * "parent"/"child" links that getChildList, getParentList and addToUpperModuleAttribute
	 * follow.
	 */
	private List<PhysicalSystem> listOfModules;
	private FeatureStore featureStore;
	private AttributeStore attributeStore;
	/**
	 * Dotted IPv4 address of the system manager; generateProfinetXML splits it into four octets
	 * and uses it as the destination of every attribute port.
	 */
	private String SysManagerIP;
	/**
	 * Subfolder under "System/" from which initAttributes reads FunctionalAttributes.csv.
	 */
	private String folderNameUseCase;
	

	/**
	 * Starts with empty lists and stores; nothing is read or contacted until the init methods run.
	 */
	public KnowledgeBase(String ip, String folderNameUseCase) {
		SysManagerIP=ip;
		this.folderNameUseCase = folderNameUseCase;
		listOfIntSens = new ArrayList<IntelligentSensor>();
		listOfSolidSens = new ArrayList<Sensor>();
		listOfAlgorithms = new ArrayList<Algorithm>();
		listOfModules = new ArrayList<PhysicalSystem>();
		featureStore = new FeatureStore();
		attributeStore = new AttributeStore();
		
		
	}
	
	/**
	 * The order matters: module attributes must collect features before
	 * removeInsufficientAttributes compares feature lists, and ports are only handed out after
	 * removal so discarded attributes get none. Both init methods must have run first, or the
	 * stores are empty and every step does nothing.
	 */
	public void orchestrate(){
		
		orchestrateModuleAttributes();
		
		orchestrateGeneralAttributes();
		
		removeInsufficientAttributes();
		
		startAttributeThreads();
		
		printResults();

		writeResults();
	

	}
	
	/**
	 * Stops the running attribute threads and CSV writer before replacing the attribute store, and
	 * drops features and modules. Sensor and algorithm lists are kept, so a new cycle only needs
	 * modules re-added and the init methods re-run.
	 */
	public void clearLists(){
		featureStore.clear();
		attributeStore.closeAttributeThreads();
		attributeStore.stoptWriteCsvThread();
		attributeStore = new AttributeStore();

		listOfModules = new ArrayList<PhysicalSystem>();
	}
	
	/**
	 * Phenomena of the sensors are pushed into the module classifiers first, because the physical
	 * attributes below are derived from those classifiers.
	 */
	public void initAttributes(){
		
		addPhysQuantToModules();
		// One fair single-permit semaphore is shared by every attribute created in this call, so
		// they take turns on whatever it guards.
		Semaphore iiwowaSemaphore = new Semaphore(1, true);

		for(int i=0; i<listOfModules.size(); i++) {
			String urn = listOfModules.get(i).getIdentifier().getValue();
			String[] parsedUrn = urn.split(":");
			// The module id is the last colon-separated segment of the URN, e.g.
			// "inIT:modules:press" gives "press" and the attribute UID "inIT:attributes:press".
			String id = parsedUrn[parsedUrn.length-1];

			// The product is not a module in the tree, so it gets no module or physical
			// attributes, only the quality attribute added below.
			if(!urn.equals("inIT:product")) {
				attributeStore.addAttributeModule(new AttributeModule("inIT:attributes:" + id.toLowerCase(), urn, null, null, iiwowaSemaphore));

				// One "physical" attribute per classifier of the module, e.g. a module "press"
				// with classifier "temperature" yields "inIT:attributes:press:temperature",
				// restricted to that phenomenon and accepting any algorithm (null list).
				if(!listOfModules.get(i).getClassificationList().isEmpty()){

					for(int j=0; j<listOfModules.get(i).getClassificationList().get(0).getClassifierList().size();j++){
						String physPhen = listOfModules.get(i).getClassificationList().get(0).getClassifierList().get(j).getValue();
						attributeStore.addAttributeGeneral(new AttributeGeneral("inIT:attributes:" + id.toLowerCase() + ":" + physPhen, "physical", urn, Arrays.asList(new String[]{physPhen}), null, iiwowaSemaphore));
					}

				}
			}
			}

			// The single quality attribute is tied to the product, accepts only "image" data and
			// names the allowed algorithm UIDs explicitly.
			attributeStore.addAttributeGeneral(new AttributeGeneral("inIT:attributes:quality", "quality","inIT:product", Arrays.asList(new String[]{"image"}),
				Arrays.asList(new String[]{"image","BleedingsDetectionProcess","HoleDetectionProcess","color","homogenity"}), iiwowaSemaphore));

			String csvFile = "System/"+ folderNameUseCase +"/FunctionalAttributes.csv";
			String line = "";
			String cvsSplit1 = ";";
			String cvsSplit2 = ","; 
			
			// A missing or unreadable file is reported and skipped, leaving the module, physical
			// and quality attributes already added.
			try (BufferedReader br = new BufferedReader(new FileReader(csvFile))) {

				while ((line = br.readLine()) != null) {
				        // Each CSV line needs five ';'-separated fields: UID, type, foi,
				        // ','-separated phenomena and ','-separated algorithms. A shorter line,
				        // such as an empty one, is skipped.
				        String[] attributeInfo = line.split(cvsSplit1);
				        if (attributeInfo.length < 5) {
				        	continue;
				        }
				        System.out.println(attributeInfo[0] + "---" + attributeInfo[1]+ "---" + attributeInfo[2]+ "---" + attributeInfo[3]+ "---" + attributeInfo[4]);
				        
				        ArrayList<String> allowedPhenomena = new ArrayList<String>();
				        ArrayList<String> allowdAlgorithms = new ArrayList<String>();
				        // Both lists are split on ',' with no trimming, so spaces around values
				        // become part of the phenomenon or algorithm names.
				        String[] phenomenas = attributeInfo[3].split(cvsSplit2);
				        String[] algos = attributeInfo[4].split(cvsSplit2);
				        
						for (String value : phenomenas){
							allowedPhenomena.add(value);
						}
						for (String value : algos){
							allowdAlgorithms.add(value);
						}
						attributeStore.addAttributeGeneral(new AttributeGeneral(attributeInfo[0], attributeInfo[1], attributeInfo[2], allowedPhenomena, allowdAlgorithms, iiwowaSemaphore));
				}
	
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("#######Could not read functional attributes######");
			} 	
	}
	
	/**
	 * Tells every intelligent sensor to clear its previous features before new ones are registered
	 * through addFeature.
	 */
	public void initFeatures(){
		
		for(int i=0; i<listOfIntSens.size(); i++){
			sendClearMessageToIntSens(listOfIntSens.get(i).getIP());

		}

		for(int i=0; i<listOfSolidSens.size(); i++){
			int dimSens = listOfSolidSens.get(i).getOutputDimensonality();
			String typeSensSig = listOfSolidSens.get(i).getPhysPheno();
			for(int j=0; j<listOfAlgorithms.size(); j++){
				int dimAlg = listOfAlgorithms.get(j).getInputDimensonality();
				String[] typeAlgSig = listOfAlgorithms.get(j).getPhysPheno();
				// A feature is made for each sensor/algorithm pair whose dimensionalities are
				// equal and whose phenomena include the sensor's phenomenon; addFeature runs once
				// per matching entry in the algorithm's phenomenon array.
				if(dimAlg==dimSens){
					for(int k=0; k<typeAlgSig.length; k++){
						if(typeAlgSig[k].equals(typeSensSig)){
							addFeature(listOfSolidSens.get(i), listOfAlgorithms.get(j));
						}
					}
				}
			}
		}
		
	}

	/**
	 * Attaches features to general attributes; types other than "functional", "physical" and
	 * "quality" receive no features here.
	 */
	private void orchestrateGeneralAttributes(){
		for(int i=0; i< attributeStore.getAttributeGeneralList().size(); i++){
			
			if(attributeStore.getAttributeGeneralList().get(i).getAttrType().equals("functional") || attributeStore.getAttributeGeneralList().get(i).getAttrType().equals("physical")){
				
				String foiA = attributeStore.getAttributeGeneralList().get(i).getFoI();
				List<String> physG = attributeStore.getAttributeGeneralList().get(i).getSuitablePhysPheno();
				List<String> featG = attributeStore.getAttributeGeneralList().get(i).getSuitableFeatures();

				List<String> childs = new ArrayList<String>();
				childs.add(foiA);
				// The accepted feature of interest covers the attribute's module plus every
				// descendant, so an attribute on a parent module collects features measured on its
				// submodules.
				getChildList(foiA, childs);
				
				for(int j=0; j<featureStore.getFeatureList().size(); j++){
					boolean fits=false;
					String foiS = featureStore.getFeatureList().get(j).getfoi();
					String featS = featureStore.getFeatureList().get(j).getAlgorithm().getUID();
					// Only the first phenomenon of a feature is compared; addFeature always builds
					// features with exactly one.
					String physS = featureStore.getFeatureList().get(j).getSuitablePhysPheno().get(0);


					for (int k=0; k<childs.size(); k++){
						if(foiS.equals(childs.get(k))){
							boolean fitPhys=false;
							boolean fitFeat=false;

							for (int l=0; l<physG.size(); l++) {
								if(physG.get(l).equals(physS)){
									fitPhys=true;
								}
							}

							// A null algorithm list means any algorithm is accepted; a non-null
							// list must contain the feature's algorithm UID.
							if(featG!=null) {
								for (int l = 0; l < featG.size(); l++) {
									if (featG.get(l).equals(featS)) {
										fitFeat = true;
									}
								} 
							} else {
								fitFeat=true;
							}

							if(fitPhys && fitFeat){
								fits=true;
							}

						}
					}

					if(fits==true){
						attributeStore.getAttributeGeneralList().get(i).addFeature(featureStore.getFeatureList().get(j));
					}
				}
			}
			
			// Quality attributes match the feature of interest exactly, without descendants, and
			// check only the phenomenon.
			if(attributeStore.getAttributeGeneralList().get(i).getAttrType().equals("quality")){


				String foiA = attributeStore.getAttributeGeneralList().get(i).getFoI();
				List<String> physG = attributeStore.getAttributeGeneralList().get(i).getSuitablePhysPheno();

				for(int j=0; j<featureStore.getFeatureList().size(); j++){
					boolean fits=false;
					String foiS = featureStore.getFeatureList().get(j).getfoi();
					String physS = featureStore.getFeatureList().get(j).getSuitablePhysPheno().get(0);
					if(foiS.equals(foiA))
					{

						for (int l=0; l<physG.size(); l++) {

							if(physG.get(l).equals(physS)){
								fits=true;
							}
						}

						if(fits==true){
							attributeStore.getAttributeGeneralList().get(i).addFeature(featureStore.getFeatureList().get(j));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Gives each module attribute the features measured on its own module and, through
	 * addToUpperModuleAttribute, passes them up to every ancestor module's attribute.
	 */
	private void orchestrateModuleAttributes(){
		for(int i=0; i< attributeStore.getAttributeModuleList().size(); i++){
			
			String foiA = attributeStore.getAttributeModuleList().get(i).getFoi();

			for(int j=0; j<featureStore.getFeatureList().size(); j++){
				boolean fits=false;
				String foiS = featureStore.getFeatureList().get(j).getfoi();

				// Features on the system module are excluded, so it gets no module attribute
				// features directly.
				if (foiS.equals(foiA) && !foiS.equals("inIT:modules:system")){
					fits=true;
				} 

				if(fits==true){
					attributeStore.getAttributeModuleList().get(i).addFeature(featureStore.getFeatureList().get(j));
					addToUpperModuleAttribute(foiS,featureStore.getFeatureList().get(j));

				}
			}
		
		}
	}
	
	
	/**
	 * After the store's own pruning, general attributes with identical feature lists on related
	 * modules are reduced to one, and any module attribute duplicating a general attribute's
	 * features is dropped.
	 */
	private void removeInsufficientAttributes(){
		attributeStore.removeBadAttributes();

		List<AttributeGeneral> generalAttrs = attributeStore.getAttributeGeneralList();
		List<AttributeModule> moduleAttrs = attributeStore.getAttributeModuleList();
		// attr1 sits at index i-1 and attr2 starts at i; after a removal, j-- or i-- makes the
		// next element, which has shifted into the freed slot, be examined next. E.g. with [A,B,C]
		// where A and B match and B lies on A's parent module, B is removed and j stays at 1, now
		// pointing to C.
		for(int i=1; i<=generalAttrs.size(); i++){
			AttributeGeneral attr1 = generalAttrs.get(i-1);


			for(int j=i; j<generalAttrs.size(); j++){
				AttributeGeneral attr2 = generalAttrs.get(j);

				// Two attributes count as redundant only when their feature lists are equal as
				// lists, so the same features in a different order do not match.
				if(attr1.getFeatures().equals(attr2.getFeatures())){

					List<String> parents = new ArrayList<String>();
					List<String> childs = new ArrayList<String>();

					getParentList(attr1.getFoI(),parents);
					getChildList(attr1.getFoI(),childs);

						// If attr2 is on an ancestor module, the lower attr1 is kept; if attr2 is
						// on a descendant, attr1 is removed instead; on unrelated modules both
						// stay.
						if(parents.contains(attr2.getFoI())){

							generalAttrs.remove(generalAttrs.indexOf(attr2));
							j--;

						} else if (childs.contains(attr2.getFoI())&& !parents.contains(attr2.getFoI())) {
							generalAttrs.remove(generalAttrs.indexOf(attr1));
							i--;
							break;
						}

				}
			}


			// Module attributes are compared by feature UID strings, and any one equal to attr1's
			// is removed so the general attribute represents that feature set.
			for(int j=0; j<moduleAttrs.size(); j++){
				AttributeModule attr2 = moduleAttrs.get(j);

				if(attr1.getFeaturesStringList().equals(attr2.getFeaturesStringList())){

					moduleAttrs.remove(moduleAttrs.indexOf(attr2));
					j--;

				}
			}
		}
		// Same pairwise scheme for module attributes: an equal-feature attribute on an ancestor
		// module is dropped, a descendant-module or unrelated-module match drops attr1 itself.
		for(int i=1; i<=moduleAttrs.size(); i++){
			AttributeModule attr1 = moduleAttrs.get(i-1);

			for(int j=i; j<moduleAttrs.size(); j++){
				AttributeModule attr2 = moduleAttrs.get(j);

				if(attr1.getFeatures().equals(attr2.getFeatures())){

					List<String> parents = new ArrayList<String>();
					List<String> childs = new ArrayList<String>();

					getParentList(attr1.getFoi(),parents);
					getChildList(attr1.getFoi(),childs);


						if (parents.contains(attr2.getFoi())) {
							moduleAttrs.remove(moduleAttrs.indexOf(attr2));
							j--;

						} else if (childs.contains(attr2.getFoi())) {
							moduleAttrs.remove(moduleAttrs.indexOf(attr1));
							i--;
							break;
						} else {
							moduleAttrs.remove(moduleAttrs.indexOf(attr1));
							i--;
							break;
						}

				}
			}
		}
	}
	
	/**
	 * Ports are numbered consecutively from 9700, general attributes first, then module
	 * attributes. E.g. a general attribute with 2 features gets 9700 and 9701, and a following
	 * module attribute with 3 features gets 9702 to 9704. A feature shared by several attributes
	 * receives one port per attribute.
	 */
	private void startAttributeThreads(){
		List<AttributeGeneral> generalAttrs = attributeStore.getAttributeGeneralList();
		List<AttributeModule> moduleAttrs = attributeStore.getAttributeModuleList();

		int port=9700;
		for(int i=0; i<generalAttrs.size(); i++){
			for(int j=0; j<generalAttrs.get(i).getFeatures().size(); j++){
				generalAttrs.get(i).getFeatures().get(j).addAttributePort(port);
				generalAttrs.get(i).addInputPort(port);
				port++;
			}
			// Threads are started only after all of the attribute's input ports are registered.
			generalAttrs.get(i).initThreads();
		}
		
		for(int i=0; i<moduleAttrs.size(); i++){
			for(int j=0; j<moduleAttrs.get(i).getFeatures().size(); j++){
				moduleAttrs.get(i).getFeatures().get(j).addAttributePort(port);
				moduleAttrs.get(i).addInputPort(port);
				port++;
			}
			moduleAttrs.get(i).initThreads();
		}

		// The shared fusion step and the CSV writer are started last, once every attribute thread
		// exists.
		attributeStore.initIIWOWA();

		attributeStore.startWriteCsvThread();
	}
	
	/**
	 * Depth-first collection of all descendants, following identifiers labelled "child" and
	 * ignoring the "bottom" marker. Each id must name a registered module, and the links must not
	 * form a cycle, or the recursion does not end.
	 */
	private void getChildList(String foi, List<String> childs){
		String label;
		String child;
		PhysicalSystem module = getModule(foi);

			for(int k=0; k<module.getIdentificationList().get(0).getIdentifier2List().size();k++){
				label= module.getIdentificationList().get(0).getIdentifier2List().get(k).getLabel();
				child = module.getIdentificationList().get(0).getIdentifier2List().get(k).getValue();
                // The non-short-circuit & evaluates both comparisons, so label and value must both
                // be non-null.
                if(label.equals("child") & !child.equals("bottom")){
					childs.add(child);
					getChildList(child, childs);
					
				}
			}
	
	}
	
	/**
	 * Mirror of getChildList: collects every ancestor by following "parent" identifiers until the
	 * "top" marker.
	 */
	private void getParentList(String foi, List<String> parents){
		String label;
		String parent;
		PhysicalSystem module = getModule(foi);

			for(int k=0; k<module.getIdentificationList().get(0).getIdentifier2List().size();k++){
				label= module.getIdentificationList().get(0).getIdentifier2List().get(k).getLabel();
				parent = module.getIdentificationList().get(0).getIdentifier2List().get(k).getValue();
                if(label.equals("parent") & !parent.equals("top")){
					parents.add(parent);
					getParentList(parent, parents);				
				}
			}

	}
	
	
	/**
	 * Passes a feature up the tree, adding it to the parent module's attribute at every level
	 * until the parent is the system module or "top".
	 */
	private void addToUpperModuleAttribute(String foi, Feature feature){
		PhysicalSystem module=smlHelper.newPhysicalSystem();
			for(int l=0; l<listOfModules.size(); l++){
				if(listOfModules.get(l).getIdentifier().getValue().equals(foi)){
					module=listOfModules.get(l);
					// The parent is taken from the first identifier of the first identification
					// list, so module files must list their parent link first.
					String upperModule = module.getIdentificationList().get(0).getIdentifier2List().get(0).getValue();
					if(!upperModule.equals("inIT:modules:system") && !upperModule.equals("top") ){
						attributeStore.getAttributeModule(upperModule).addFeature(feature);
						addToUpperModuleAttribute(upperModule, feature);
					} 
				}
		}
	}
	
	/**
	 * Adds each sensor's phenomenon as a classifier to the sensor's module and every ancestor,
	 * e.g. a "temperature" sensor on M under P marks both M and P. Product sensors are skipped.
	 */
	private void addPhysQuantToModules(){
		
		for(int i=0; i<listOfSolidSens.size();i++){
			String foiS = listOfSolidSens.get(i).getfoi();
			if(!foiS.equals("inIT:product")){
				List<String> parents = new ArrayList<String>();
				parents.add(foiS);
				getParentList(foiS,parents);
				Term physPhen=smlHelper.newTerm();
				String physPheno = listOfSolidSens.get(i).getPhysPheno();
				physPhen.setValue(physPheno);
				for(int k=0; k<parents.size(); k++){
                    // An existing classifier with the same value is not duplicated, so several
                    // sensors of one phenomenon yield one physical attribute per module.
                    if(!getModule(parents.get(k)).getClassificationList().isEmpty()){
						boolean match=false;
						for(int l=0; l < getModule(parents.get(k)).getClassificationList().get(0).getClassifierList().size();l++){
                            if(getModule(parents.get(k)).getClassificationList().get(0).getClassifierList().get(l).getValue().equals(physPhen.getValue())){
								match=true;
							}
						}
						if(match==false){
							getModule(parents.get(k)).getClassificationList().get(0).addClassifier(physPhen);
						}
					} else {
						// A module without classifications gets a new list so the classifier can
						// be stored as its first entry.
						ClassifierList clLisz = smlHelper.newClassifierList();
						getModule(parents.get(k)).addClassification(clLisz);
						getModule(parents.get(k)).getClassificationList().get(0).addClassifier(physPhen);
					}
				}
			}
		}
		
	}
	
	/**
	 * Creates one feature from a sensor and an algorithm, registers it on the algorithm's host,
	 * and stores it with the ports that host returns.
	 */
	private void addFeature(Sensor sens, Algorithm alg){

		List<String> physPhen = new ArrayList<String>();
		physPhen.add(sens.getPhysPheno());

		String foi = sens.getfoi();
	
		List<String> sensors = new ArrayList<String>();
		sensors.add(sens.getUID());
		
		String[] sensName = sens.getUID().split(":");
		// The UID uses the third colon-separated segment of the sensor UID, so sensor UIDs need at
		// least three segments, e.g. "inIT:sensors:temp1" yields "inIT:features:<alg>:temp1".
		Feature feature = new Feature("inIT:features:" + alg.getUID() + ":" + sensName[2] , physPhen,  alg, foi);

		feature.addSensor(sens);
		String message = "feature" + "_" + alg.getUID() + "_" + feature.getUID();
		
		// The message joins type, algorithm UID and feature UID with underscores, e.g.
		// "feature_<alg>_<feature UID>".
		int ports= sendFeatureToIntSens(alg.getIP(), message);
		
		// The returned number becomes the input port and the next number the output port; if the
		// exchange failed it is 0, giving ports 0 and 1.
		feature.setPorts(ports, (ports+1));
		
		featureStore.addFeature(feature);
		
		
	}
	
	/**
	 * Sends one serialized String over TCP port 9900 and reads back one Integer; any failure is
	 * printed and 0 is returned.
	 */
	private int sendFeatureToIntSens(String ip, String message){
		InetAddress host;
		Socket socket = null;
		ObjectOutputStream oos = null;
	    ObjectInputStream ois = null;
	    int ports=0;
	    
		try {
			host = InetAddress.getByName(ip);
			long start = System.currentTimeMillis();

			socket = new Socket(host.getHostName(), 9900);
			oos = new ObjectOutputStream(socket.getOutputStream());
	        oos.writeObject(message);
	        
            ois = new ObjectInputStream(socket.getInputStream());
            // The filter admits only Integer and its Number superclass and rejects every other
            // class in the reply.
            ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.Integer;java.lang.Number;!*"));
            ports = (Integer) ois.readObject();
			
			long end = System.currentTimeMillis();
			long elapsedTime = end- start;
			// Integer division reports the round trip in whole seconds, so anything under one
			// second prints 0.
			elapsedTime = elapsedTime/1000;
			System.out.println("Time to communicate feature information: "+ elapsedTime );

			ois.close();
	        oos.close();			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try { if (socket != null) socket.close(); }
			catch (IOException e) { e.printStackTrace(); }
		}
		return ports;
	}

	/**
	 * Sends "clear" on the same port 9900 protocol and reads no reply object.
	 */
	private void sendClearMessageToIntSens(String ip){
		InetAddress host;
		Socket socket = null;
		ObjectOutputStream oos = null;
		ObjectInputStream ois = null;

		try {
			host = InetAddress.getByName(ip);

			socket = new Socket(host.getHostName(), 9900);
			oos = new ObjectOutputStream(socket.getOutputStream());
			String message = "clear";
			oos.writeObject(message);

			// Constructing the ObjectInputStream reads the peer's stream header, so this waits
			// until the sensor has opened its reply stream before closing.
			ois = new ObjectInputStream(socket.getInputStream());
			ois.close();
			oos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try { if (socket != null) socket.close(); }
			catch (IOException e) { e.printStackTrace(); }
		}

	}
	
	/**
	 * Linear scan over intelligent sensors; true if any has the given UID.
	 */
	public boolean checkIntSensUID(String uid){
		boolean exists=false;
		for(int i=0; i<listOfIntSens.size(); i++){
			if(listOfIntSens.get(i).getUID().equals(uid)){
				exists=true;
			}
		}
		return exists;
		
	}
	
	/**
	 * Writes every remaining attribute with its type, feature of interest and source sensor UIDs
	 * to result.xml in the working directory; module attributes carry the fixed type "module".
	 */
	private void writeResults(){
		try {
			 
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	 
			// root elements
			Document doc = docBuilder.newDocument();
			Element root = doc.createElement("attributeList");
			doc.appendChild(root);
	 
			for(int i=0; i< attributeStore.getAttributeGeneralList().size(); i++){
				 Element attribute = doc.createElement("attribute");
				 attribute.setAttribute("uid", attributeStore.getAttributeGeneralList().get(i).getUID());
				 root.appendChild(attribute);
				 
				 Element type = doc.createElement("type");
				 type.appendChild(doc.createTextNode(attributeStore.getAttributeGeneralList().get(i).getAttrType()));
				 attribute.appendChild(type);
				 
				 Element foi = doc.createElement("foi");
				 foi.appendChild(doc.createTextNode(attributeStore.getAttributeGeneralList().get(i).getFoI()));
				 attribute.appendChild(foi);
				 
				 Element sources = doc.createElement("sourceList");
				 attribute.appendChild(sources);
				 
				 for(int j=0; j< attributeStore.getAttributeGeneralList().get(i).getSensors().size(); j++){
					 Element source = doc.createElement("source");
					 source.setAttribute("uid", attributeStore.getAttributeGeneralList().get(i).getSensors().get(j));
					 sources.appendChild(source);
				 }
			}
			for(int i=0; i< attributeStore.getAttributeModuleList().size(); i++){
				 Element attribute = doc.createElement("attribute");
				 attribute.setAttribute("uid", attributeStore.getAttributeModuleList().get(i).getUID());
				 root.appendChild(attribute);
				 
				 Element type = doc.createElement("type");
				 type.appendChild(doc.createTextNode("module"));
				 attribute.appendChild(type);
				 
				 Element foi = doc.createElement("foi");
				 foi.appendChild(doc.createTextNode(attributeStore.getAttributeModuleList().get(i).getFoi()));
				 attribute.appendChild(foi);
				 
				 Element sources = doc.createElement("sourceList");
				 attribute.appendChild(sources);
				 
				 for(int j=0; j< attributeStore.getAttributeModuleList().get(i).getSensors().size(); j++){
					 Element source = doc.createElement("source");
					 source.setAttribute("uid", attributeStore.getAttributeModuleList().get(i).getSensors().get(j));
					 sources.appendChild(source);
				 }
			}
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			DOMSource source = new DOMSource(doc);
			// The path is relative, so the file lands in whichever directory the process started
			// in and is overwritten on each run.
			StreamResult result = new StreamResult(new File("result.xml"));
	
			transformer.transform(source, result);
	
		} catch (ParserConfigurationException | TransformerException e2) {
			e2.printStackTrace();
		}
	}
	
	/**
	 * Prints a numbered table of all attributes to the console, general first, module attributes
	 * continuing the same numbering.
	 */
	private void printResults(){
		System.out.println("\n############### Results ################ ");
		System.out.println("\nFeatures: " + featureStore.getFeatureList().size());
		System.out.println("Modules: " + listOfModules.size());

		System.out.println("\n######### Available Attributes ######### ");
		System.out.println(String.format("%s - %-50s - %-25s - %-25s - %-50s", "#", "UID", "Attribute Type","Module","List of features") );
		int atrNum = 1;
		for(int i=0; i< attributeStore.getAttributeGeneralList().size(); i++){

			System.out.println(String.format("%s - %-50s - %-25s - %-25s - %-50s", String.valueOf(atrNum), attributeStore.getAttributeGeneralList().get(i).getUID() ,attributeStore.getAttributeGeneralList().get(i).getAttrType(), attributeStore.getAttributeGeneralList().get(i).getFoI() ,attributeStore.getAttributeGeneralList().get(i).getFeaturesStringList())) ;
			atrNum++;
			
		}
		
		for(int i=0; i< attributeStore.getAttributeModuleList().size(); i++){
			System.out.println(String.format("%s - %-50s - %-25s - %-25s - %-50s", String.valueOf(atrNum), attributeStore.getAttributeModuleList().get(i).getUID() ,"module", attributeStore.getAttributeModuleList().get(i).getFoi(), attributeStore.getAttributeModuleList().get(i).getFeaturesStringList())) ;
			atrNum++;
		}

		System.out.print("\n\n### Press Enter to end the programm ###\n");
	}
	
	/**
	 * Adds the sensor only if no registered intelligent sensor already has its UID.
	 */
	public void addIntelligenSensor(IntelligentSensor sensor){
		boolean newSensor = true;
		for(int i=0; i< listOfIntSens.size(); i++){
			if(listOfIntSens.get(i).getUID().equals(sensor.getUID())){
				newSensor = false;
			}
		}
		if(newSensor==true){
			listOfIntSens.add(sensor);
		}
	}
	
	/**
	 * Also removes the sensor's elementary sensors and algorithms by UID from the solid sensor and
	 * algorithm lists before dropping the sensor itself.
	 */
	public void removeIntelligenSensor(String uid){
		for(int i=0; i< listOfIntSens.size(); i++){
			if(listOfIntSens.get(i).getUID().equals(uid)){
				for(int j=0; j<listOfIntSens.get(i).getElementarySensors().size(); j++){
					removeSolidSensor(listOfIntSens.get(i).getElementarySensors().get(j).getUID());
				}
				for(int j=0; j<listOfIntSens.get(i).getAlgorithms().size(); j++){
					removeAlgorithm(listOfIntSens.get(i).getAlgorithms().get(j).getUID());
				}	
				
				System.out.println("Intelligent Sensor " + uid + " and its components are removed from the KB.");
				listOfIntSens.remove(i);
			}

		}
	}
	
	/**
	 * Appends without a duplicate check, so a sensor added twice produces its features twice in
	 * initFeatures.
	 */
	public void addSolidSensor(Sensor sensor){
		listOfSolidSens.add(sensor);
	}
	
	public void removeSolidSensor(String uid){
		for(int i=0; i< listOfSolidSens.size(); i++){
			if(listOfSolidSens.get(i).getUID().equals(uid)){
				listOfSolidSens.remove(i);
			}
		}
	}
	
	public void addAlgorithm(Algorithm algorithm){
		listOfAlgorithms.add(algorithm);
		
	}
	
	public void removeAlgorithm(String uid){
		for(int i=0; i< listOfAlgorithms.size(); i++){
			if(listOfAlgorithms.get(i).getUID().equals(uid)){
				listOfAlgorithms.remove(i);
			}
		}
	}
	
	/**
	 * Parses the SensorML file at the given path and adds it unless a module with the same
	 * identifier is already present; parse or file errors are printed and nothing is added.
	 */
	public void addModule(String module){
		int numModules = listOfModules.size();
		boolean match=false;
		try {
			PhysicalSystem mod = (PhysicalSystem) smlUtils.readProcess(new FileInputStream(new File(module)));
			if(numModules!=0){
				for(int i=0; i<numModules; i++){
					if(listOfModules.get(i).getIdentifier().toString().equals(mod.getIdentifier().toString())){
						match=true;
					}
				}
				if(match==false){
					listOfModules.add(mod);
				}
			} else {
				listOfModules.add(mod);
			}
		} catch (XMLReaderException | FileNotFoundException e) {
			e.printStackTrace();
		}
		
	}
		
	/**
	 * The list getters return null instead of an empty list, so callers must check for null; a
	 * non-empty list is returned live, not copied.
	 */
	public List<IntelligentSensor> getIntelligentSensorList(){
		if(listOfIntSens.size()>0){
			return listOfIntSens;
		} else {
			return null;
		}
	}

	public List<Feature> getFeatureList(){
		if(featureStore.getFeatureList().size()>0){
			return featureStore.getFeatureList();
		} else {
			return null;
		}
	}

	public List<Algorithm> getAlgorithmList(){
		if(listOfAlgorithms.size()>0){
			return listOfAlgorithms;
		} else {
			return null;
		}
	}
	
	public List<PhysicalSystem> getModuleList(){
		if(listOfModules.size()>0){
			return listOfModules;
		} else {
			return null;
		}
	}
	
	/**
	 * Index lookups return null only for an empty list; an out-of-range index on a non-empty list
	 * throws.
	 */
	public IntelligentSensor getIntelligentSensor(int index){
		if(listOfIntSens.size()>0){
			return listOfIntSens.get(index);
		} else {
			return null;
		}
	}
	
	public IntelligentSensor getIntelligentSensor(String uid){
		if(listOfIntSens.size()>0){
			for(int i=0; i<listOfIntSens.size(); i++){
				if(listOfIntSens.get(i).getUID().equals(uid)){
					return listOfIntSens.get(i);
				}
			}
			return null;
		} else {
			return null;
		}
	}
	
	public Sensor getSolidSensor(int index){
		if(listOfSolidSens.size()>0){
			return listOfSolidSens.get(index);
		} else {
			return null;
		}
	}
	
	public List<Sensor> getSolidSensorList(){
		if(listOfSolidSens.size()>0){
			return listOfSolidSens;
		} else {
			return null;
		}
	}
	
	public Sensor getSolidSensor(String UID){
		for(int i=0; i<listOfSolidSens.size(); i++){
			if(listOfSolidSens.get(i).getUID().equals(UID)){
				return listOfSolidSens.get(i);
			}
		}
		return null;
	}
	
	public Algorithm getAlgorithm(int index){
		if(listOfAlgorithms.size()>0){
			return listOfAlgorithms.get(index);
		} else {
			return null;
		}
	}
	
	public Algorithm getAlgorithm(String UID){
		for(int i=0; i<listOfAlgorithms.size(); i++){
			if(listOfAlgorithms.get(i).getUID().equals(UID)){
				return listOfAlgorithms.get(i);
			}
		}
		return null;
	}
	
	public PhysicalSystem getModule(int index){
		if(listOfModules.size()>0){
			return listOfModules.get(index);
		} else {
			return null;
		}
	}
	
	/**
	 * Matches on the identifier value, the URN used as feature of interest throughout; returns
	 * null if no module matches.
	 */
	public PhysicalSystem getModule(String UID){
		for(int i=0; i<listOfModules.size(); i++){
			if(listOfModules.get(i).getIdentifier().getValue().equals(UID)){
				return listOfModules.get(i);
			}
		}
		return null;
	}

	/**
	 * Returns the first identifier in the component's first identification list whose label equals
	 * name, or null.
	 */
	public Term getSensorIdentifier(PhysicalComponent sensor, String name){		
		for(int i=0; i<sensor.getIdentificationList().get(0).getIdentifier2List().size(); i++){
			if(sensor.getIdentificationList().get(0).getIdentifier2List().get(i).getLabel().equals(name)){
				return sensor.getIdentificationList().get(0).getIdentifier2List().get(i);
			} 
		}	
		return null;
	}
	
	/**
	 * Same lookup over the first classification list's classifiers.
	 */
	public Term getClassifier(PhysicalComponent sensor, String name){		
		for(int i=0; i<sensor.getClassificationList().get(0).getClassifierList().size(); i++){
			if(sensor.getClassificationList().get(0).getClassifierList().get(i).getLabel().equals(name)){
				return sensor.getClassificationList().get(0).getClassifierList().get(i);
			} 
		}	
		return null;
	}

	/**
	 * Builds the Profinet configuration: a system manager device receiving all attribute ports,
	 * then one device per intelligent sensor with sensor inputs routed to algorithm hosts and
	 * feature outputs routed to the system manager. It needs orchestrate to have assigned the
	 * ports first.
	 */
	public void generateProfinetXML(){
		
		try{
			UUID id = UUID.randomUUID();
			
			// IDF and IDS number feature and sensor modules across all devices, giving ids F0, F1,
			// ... and S0, S1, ...
			int IDF=0;
			int IDS=0;
		
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// root elements
			Document doc = docBuilder.newDocument();
			Element root = doc.createElement("ProfinetConfig");
			root.setAttribute("uuid", id.toString());
			doc.appendChild(root);

			Element sysmanager = doc.createElement("DevPara");
			sysmanager.setAttribute("stationName", "sysmanager");
			root.appendChild(sysmanager);

			Element addrSysManager= doc.createElement("IP");
				// The address must be dotted IPv4 with four parts; otherwise the octet lookups
				// throw and the catch below ends the whole export.
				String[] addrSysSplit = SysManagerIP.split("\\.");
				addrSysManager.setAttribute("d1", addrSysSplit[0]);
				addrSysManager.setAttribute("d2", addrSysSplit[1]);
				addrSysManager.setAttribute("d3", addrSysSplit[2]);
				addrSysManager.setAttribute("d4", addrSysSplit[3]);
				sysmanager.appendChild(addrSysManager);

			Element maskSysManager = doc.createElement("Mask");
			maskSysManager.setAttribute("d1", "255");
			maskSysManager.setAttribute("d2", "255");
			maskSysManager.setAttribute("d3","255");
			maskSysManager.setAttribute("d4","0");
			sysmanager.appendChild(maskSysManager);

				Element modulesSysManager = doc.createElement("Modules");
				sysmanager.appendChild(modulesSysManager);

				// One 8-byte output module per attribute input port, in the same order the ports
				// were assigned.
				for(int i=0; i<attributeStore.getAttributeGeneralList().size(); i++){
					for(int j=0; j<attributeStore.getAttributeGeneralList().get(i).getInputPorts().size(); j++){
						Element module = doc.createElement("Module");
						module.setAttribute("type", "output");
						module.setAttribute("datalength", String.valueOf(8));
						module.setAttribute("port", String.valueOf(attributeStore.getAttributeGeneralList().get(i).getInputPorts().get(j)));
						modulesSysManager.appendChild(module);
					}
				}

				for(int i=0; i<attributeStore.getAttributeModuleList().size(); i++){
					for(int j=0; j<attributeStore.getAttributeModuleList().get(i).getInputPorts().size(); j++){
						Element module = doc.createElement("Module");
						module.setAttribute("type", "output");
						module.setAttribute("datalength", String.valueOf(8));
						module.setAttribute("port", String.valueOf(attributeStore.getAttributeModuleList().get(i).getInputPorts().get(j)));
						modulesSysManager.appendChild(module);
					}

			}

			for(int j=0; j<listOfIntSens.size(); j++){
				Element intSens = doc.createElement("DevPara");
				intSens.setAttribute("stationName", listOfIntSens.get(j).getUID());
				root.appendChild(intSens);
				
				Element addr = doc.createElement("IP");
					String[] addrS = listOfIntSens.get(j).getIP().split("\\.");
					addr.setAttribute("d1", addrS[0]);
					addr.setAttribute("d2", addrS[1]);
					addr.setAttribute("d3", addrS[2]);
					addr.setAttribute("d4", addrS[3]);
					intSens.appendChild(addr);
				
				Element mask = doc.createElement("Mask");
				mask.setAttribute("d1", "255");
				mask.setAttribute("d2", "255");
				mask.setAttribute("d3","255");
				mask.setAttribute("d4","0");
				intSens.appendChild(mask);

				Element modules = doc.createElement("Modules");
				intSens.appendChild(modules);

				// Each elementary sensor becomes an input module with one destination per feature
				// that uses it, addressed to the feature algorithm's host at the feature's input
				// port.
				for(int i=0; i<listOfIntSens.get(j).getElementarySensors().size(); i++){
					Sensor sensor = listOfIntSens.get(j).getElementarySensors().get(i);
					Element module = doc.createElement("Module");
					module.setAttribute("type", "input");
					module.setAttribute("datalength", String.valueOf(sensor.getDataLength()));
					module.setAttribute("port", String.valueOf(sensor.getPort()));
					module.setAttribute("class", "Sensor");
					module.setAttribute("id", "S" + String.valueOf(IDS));
					module.setAttribute("name",listOfIntSens.get(j).getElementarySensors().get(i).getUID());
					IDS++;
					modules.appendChild(module);
					
					List<Feature> features = featureStore.getFeaturesWithSensor(sensor.getUID());
					for(int k=0; k<features.size(); k++){
						Element dest = doc.createElement("Destination");
						String[] ip = features.get(k).getAlgorithm().getIP().split("\\.");
						dest.setAttribute("d1", ip[0]);
						dest.setAttribute("d2", ip[1]);
						dest.setAttribute("d3", ip[2]);
						dest.setAttribute("d4", ip[3]);
						dest.setAttribute("desPort", String.valueOf(features.get(k).getInPort()));
						module.appendChild(dest);
					}

				}
				// Each feature of the device's algorithms yields an output module on its input
				// port and an 8-byte input module on its output port, which is forwarded to the
				// system manager on every attribute port of that feature.
				for(int i=0; i<listOfIntSens.get(j).getAlgorithms().size(); i++){
					Algorithm alg = listOfIntSens.get(j).getAlgorithms().get(i);
					List<Feature> features = featureStore.getFeaturesWithAlgorithm(alg.getUID());
					for(int k=0; k<features.size(); k++){
						Element module = doc.createElement("Module");
						module.setAttribute("type", "output");
						module.setAttribute("datalength", String.valueOf(alg.getDataLength()));
						module.setAttribute("port", String.valueOf(features.get(k).getInPort()));
						modules.appendChild(module);

						Element module1 = doc.createElement("Module");
						module1.setAttribute("type", "input");
						module1.setAttribute("datalength", String.valueOf(8));
						module1.setAttribute("port", String.valueOf(features.get(k).getOutPort()));
						module1.setAttribute("class", "Feature");
						module1.setAttribute("id", "F" + String.valueOf(IDF));
						module1.setAttribute("name", features.get(k).getUID());
						IDF++;
						modules.appendChild(module1);
						
						for(int l=0; l<features.get(k).getAttributePorts().size(); l++){
							Element dest = doc.createElement("Destination");
							String[] ip = SysManagerIP.split("\\.");
							dest.setAttribute("d1", ip[0]);
							dest.setAttribute("d2", ip[1]);
							dest.setAttribute("d3", ip[2]);
							dest.setAttribute("d4", ip[3]);
							dest.setAttribute("desPort", String.valueOf(features.get(k).getAttributePorts().get(l)));
							module1.appendChild(dest);
						}
					}
				}


			}


			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			DOMSource source = new DOMSource(doc);
			// The configuration is always written to this fixed absolute path.
			StreamResult result = new StreamResult(new File("/home/pi/Profinet/pnConfig.xml"));

			transformer.transform(source, result);

		}catch(Exception e){
			// Any failure, including XML, address parsing or file errors, is only printed, and no
			// file is written when it happens before the transform.
			System.out.println("Exception in XML-writing: " + e.getMessage());
		}
		
		
	}

	/**
	 * Stops attribute threads and the CSV writer without resetting any lists or stores.
	 */
	public void close(){
		attributeStore.closeAttributeThreads();
		attributeStore.stoptWriteCsvThread();
	}

}
