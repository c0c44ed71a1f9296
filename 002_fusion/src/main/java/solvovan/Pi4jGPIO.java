/*
 * Reads one analog input channel of an MCP3008 converter over SPI using Pi4J. The constructor
 * provisions the requested channel as an analog input pin, and getValue then reads from that pin.
 */
package solvovan;

import com.pi4j.gpio.extension.base.AdcGpioProvider;
import com.pi4j.gpio.extension.mcp.MCP3008GpioProvider;
import com.pi4j.gpio.extension.mcp.MCP3008Pin;
import com.pi4j.io.gpio.GpioController;
import com.pi4j.io.gpio.GpioFactory;
import com.pi4j.io.gpio.GpioPinAnalogInput;
import com.pi4j.io.spi.SpiChannel;
import com.pi4j.io.spi.SpiDevice;

/**
 * Interacts with the GPIO pins via the library Pi4J
 * Each Pi4jGPIO object reads one channel of an MCP3008 ADC.
 *
 */
public class Pi4jGPIO {
	
	/*Objects to interact with GPIOs through the API*/
	AdcGpioProvider adcGPIOprov;
	GpioPinAnalogInput GPIOInput;
	
	public Pi4jGPIO(int channel) throws Exception{
		
		
		/*Instantiate the GPIO Controller*/
        final GpioController gpio = GpioFactory.getInstance();
        
        // Each instance creates its own provider on SPI chip select 0 at 1 MHz, so every channel
        // is read through the same converter chip.
        adcGPIOprov = new MCP3008GpioProvider(SpiChannel.CS0, 1000000, SpiDevice.DEFAULT_SPI_MODE);
		
		// Channels 0 to 7 map to pins CH0 to CH7, and the pin name includes the number, e.g.
		// channel 3 becomes "AnalogInput-CH3".
		switch (channel) {
		case 0:
			
			 GPIOInput = gpio.provisionAnalogInputPin(adcGPIOprov, MCP3008Pin.CH0, "AnalogInput-CH"+channel);
			
			break;
		case 1:
			
			 GPIOInput = gpio.provisionAnalogInputPin(adcGPIOprov, MCP3008Pin.CH1, "AnalogInput-CH"+channel);
	
			break;
		case 2:
			
			 GPIOInput = gpio.provisionAnalogInputPin(adcGPIOprov, MCP3008Pin.CH2, "AnalogInput-CH"+channel);

			break;
		case 3:
			
			 GPIOInput = gpio.provisionAnalogInputPin(adcGPIOprov, MCP3008Pin.CH3, "AnalogInput-CH"+channel);

			break;
		case 4:
			
			 GPIOInput = gpio.provisionAnalogInputPin(adcGPIOprov, MCP3008Pin.CH4, "AnalogInput-CH"+channel);

			break;
		case 5:
			
			 GPIOInput = gpio.provisionAnalogInputPin(adcGPIOprov, MCP3008Pin.CH5, "AnalogInput-CH"+channel);

			break;
		case 6:
			
			 GPIOInput = gpio.provisionAnalogInputPin(adcGPIOprov, MCP3008Pin.CH6, "AnalogInput-CH"+channel);

			break;
		case 7:
			
			 GPIOInput = gpio.provisionAnalogInputPin(adcGPIOprov, MCP3008Pin.CH7, "AnalogInput-CH"+channel);

			break;

		// Any other channel leaves GPIOInput null, so a later getValue call throws a
		// NullPointerException.
		default:
			break;
		}
	}
	
	/**
	 * In GPIO mode, SensorThread calls this for every "data" request and sends the absolute value
	 * of the result as 8 bytes.
	 */
	public double getValue(){
		return GPIOInput.getValue();
	}
}
