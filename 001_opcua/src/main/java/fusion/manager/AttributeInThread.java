/*
 * Serves one input port of an Attribute: run opens a server socket, then every 200 ms accepts a
 * client and reads its stream until stop is set. Each message must be a serialized byte array. Its
 * first eight bytes are read as a big-endian double, passed to the attribute's slot id under the
 * shared semaphore, and acknowledged with "ok". A failed read closes the client socket, and run
 * goes back to accepting, so a client can reconnect.
 */
package fusion.manager;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.Semaphore;

public class AttributeInThread extends Thread{
	
	private ServerSocket server;
	private int port;
	private int id;
	private volatile boolean stop = false;
	private Semaphore semaphore;
	
	Attribute attribute;
	ObjectInputStream ois;
	ObjectOutputStream oos;
	Socket socket;
	
	
	public AttributeInThread(int port, Attribute attribute, int id, Semaphore semaphore) {
		
		this.port = port;
		this.attribute = attribute;
		this.id = id;
		this.semaphore = semaphore;
	
	}
	
	
	@Override
	public void run() {
		
		try { // open server socket
			server = new ServerSocket(port);
			} catch (IOException e) {
				System.out.println("Input port: " + port);
				e.printStackTrace();
			}
		while(!stop) {
			
			try {
	            
				sleep(200);
	        }
	 
	        catch (InterruptedException ex)
	        {
	            Thread.currentThread().interrupt();
	        }
		
			listenToClient();
		
		}
		
	}
	
	
	public void listenToClient() {
		if(!server.isClosed()) {
			try {
				socket = server.accept();
				ois = new ObjectInputStream(socket.getInputStream());
				// Only byte arrays may be deserialized; filter checks that carry no class are left
				// undecided, so the stream's other limits decide them.
				ois.setObjectInputFilter(info -> {
					Class<?> serialClass = info.serialClass();
					if (serialClass == null) {
						return ObjectInputFilter.Status.UNDECIDED;
					}
					return serialClass == byte[].class
							? ObjectInputFilter.Status.ALLOWED
							: ObjectInputFilter.Status.REJECTED;
				});
				oos = new ObjectOutputStream(socket.getOutputStream());
				oos.writeObject("ok");
				// reset makes the stream forget the objects already written, so each later "ok" is
				// sent in full rather than as a back-reference.
				oos.flush(); oos.reset();
				
				while(!stop) {
					Object message = ois.readObject();
					// Example: a client writing ByteBuffer.allocate(8).putDouble(0.7).array()
					// yields 0.7; fewer than eight bytes throw, which ends this connection.
					Double inMessage = ByteBuffer.wrap((byte[]) message).getDouble();
					
					if(inMessage.getClass().equals(Double.class)) {
						
						semaphore.acquire();
						
						attribute.setBBAandFuse(id, inMessage);
						
						semaphore.release();
						
						oos.writeObject("ok");
						oos.flush(); oos.reset();
						
					} else {
						
						System.out.println("\nMessage Received on Port " + port +
								": Message can not be interpreted");
						oos.writeObject("x");
						oos.flush(); oos.reset();
					}
				}
				if(stop) {
					oos.close();
					ois.close();
					server.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				try { if (socket != null) socket.close(); }
				catch (IOException ex) { ex.printStackTrace(); }
			}
		}
	}
	
	
	/**
	 * Closing the server socket makes a blocked accept throw, and closing the client's socket a
	 * blocked read, which lets run see stop and end.
	 */
	public void closeThread() {
		stop = true;
		try {
			server.close();
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e1) {
			e1.getMessage();
		}
	}
	
}
