/*
 * Every two seconds rewrites a CSV file with the fusion histories until shutdown sets stop. Each
 * pass writes one row per module attribute, then one per general attribute, then the system-health
 * history taken from the store's IIWOWA. Each attribute row is "attribute;" plus a name and the
 * first entry of every history item. shutdown only sets the flag, so the thread ends after its
 * current sleep.
 */
package fusion.manager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

class writeForUIThread extends Thread{

	
	private volatile boolean stop = false;
	AttributeStore store;

	public writeForUIThread(AttributeStore store) {
		this.store = store;
	}
	
	@Override
	public void run() {		
		
		
		while(!stop) {
			writeToCsv();
			
			try {
				sleep(2000);
			} catch (Exception e) {
			}
		}
		this.interrupt();
	}
	
	
	public void shutdown() {
		stop = true;
	}
	
	
	public void writeToCsv() {
		
		
		try {
			File file = new File("/home/pi/Profinet/fusionData.csv");

			file.createNewFile();

			// FileWriter without append truncates the file, so each pass replaces the previous
			// content.
			FileWriter f1 = new FileWriter(file.getAbsoluteFile());
			BufferedWriter bufferWriter = new BufferedWriter(f1);
			
			//write module attributes first
			for(AttributeModule attr : store.getAttributeModuleList()) {
				CircularArrayList<List<Double>> history = attr.getHistory();
				if(!history.isEmpty()) {
					// The name is made of the UID's colon-separated parts from the third on, each
					// with a leading space: "a:b:c:d" gives " c d".
					String[] parsed = attr.UID.split(":");
					String name = "";
					for(int i = 0; i<parsed.length; i++) {
						if(i>=2) {name += " " + parsed[i];}
					}
					bufferWriter.write("attribute" + ";" + name + ";");
					for(List<Double> values  : history) {
						bufferWriter.write(values.get(0) + ";");
					}	
					bufferWriter.write("\n");					
				}
			}
			
			
			//write general attributes
			for(AttributeGeneral attr : store.getAttributeGeneralList()) {
				CircularArrayList<List<Double>> history = attr.getHistory();
				if(!history.isEmpty()) {
					String[] parsed = attr.UID.split(":");
					String name = "";
					for(int i = 0; i<parsed.length; i++) {
						if(i>=2) {name += " " + parsed[i];}
					}
					bufferWriter.write("attribute" + ";" + name + ";");
					for(List<Double> values  : history) {
						bufferWriter.write(values.get(0) + ";");
					}	
					bufferWriter.write("\n");					
				}
			}
			
			
			//write system health
			CircularArrayList<Double> healths = store.iiwowa.getHistory();
			if(!healths.isEmpty()) {
				
				bufferWriter.write("system health;");
				
				bufferWriter.write("system health;");
				
				for(Double value : healths) {
					bufferWriter.write(value + ";");
				}
				bufferWriter.write("\n");
			}
			

			bufferWriter.close();
			
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
