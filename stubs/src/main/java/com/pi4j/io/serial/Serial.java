/* Stand-in for Pi4J 1.x (the Raspberry Pi board and its driver, which need the Pi's native library):
   a serial port. The board is a devices folder (system property pi4j.devices, default "devices");
   the port /dev/ttyACM0 is the file <devices>/ttyACM0 there, e.g. a pseudo-terminal in raw mode whose
   other end plays the device. Each received line (without its line end) goes to the listeners. A
   plain file is read like "tail -f" and works as a receive-only port: writes to it are dropped. */
package com.pi4j.io.serial;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Serial {

    private final List<SerialDataEventListener> listeners = new CopyOnWriteArrayList<>();
    private OutputStream out;

    Serial() {
    }

    public void addListener(SerialDataEventListener... listener) {
        listeners.addAll(Arrays.asList(listener));
    }

    public synchronized void open(SerialConfig config) throws IOException {
        Path devices = Paths.get(System.getProperty("pi4j.devices", "devices"));
        Path file = devices.resolve(Paths.get(config.device).getFileName());
        boolean plainFile = Files.isRegularFile(file);
        InputStream in = new FileInputStream(file.toFile());
        try {
            out = plainFile ? OutputStream.nullOutputStream() : new FileOutputStream(file.toFile());
        } catch (IOException e) {
            in.close();
            throw e;
        }
        // The reader runs until its stream fails, because this stub has no close.
        Thread reader = new Thread(() -> read(in, file), "serial reader " + file);
        reader.setDaemon(true);
        reader.start();
    }

    public synchronized void write(byte[] data) throws IOException {
        if (out == null) {
            throw new IllegalStateException("serial port is not open");
        }
        out.write(data);
        out.flush();
    }

    public void write(char data) throws IOException {
        write(new byte[] {(byte) data});
    }

    private void read(InputStream in, Path file) {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        try (in) {
            while (true) {
                int b = in.read();
                if (b < 0) {
                    Thread.sleep(100); // end of file: wait for more, like tail -f
                } else if (b == '\n') {
                    String text = line.toString(StandardCharsets.US_ASCII);
                    line.reset();
                    if (text.endsWith("\r")) {
                        text = text.substring(0, text.length() - 1);
                    }
                    SerialDataEvent event = new SerialDataEvent(text);
                    // There is one event per whole line, without its line end. Pi4J instead
                    // delivers whatever bytes arrived, which may split or join lines.
                    for (SerialDataEventListener listener : listeners) {
                        listener.dataReceived(event);
                    }
                } else {
                    line.write(b);
                }
            }
        } catch (IOException | InterruptedException e) {
            System.err.println("Serial reader of " + file + " stopped: " + e);
        }
    }
}
