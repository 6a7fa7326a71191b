package selvovia;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class StrStormzipTest {

	/**
	 * Trabajo 25: un archivo comprimido y descomprimido queda igual.
	 */
	@Test
	public void trabajo25_comprimeYDescomprime() throws Exception {
		File carpeta = new File("zip");
		File origen = new File(carpeta, "informe.xml");
		FileUtils.writeStringToFile(origen, "<reportes/>", "UTF-8");
		str_stormzip.comprimir_arc("informe.xml", origen.getPath(), "zip/informe.zip");
		File destino = new File(carpeta, "salida");
		destino.mkdirs();
		new str_stormzip().descomprimir_arc("zip/informe.zip", destino.getPath() + "/");
		assertEquals("<reportes/>", FileUtils.readFileToString(new File(destino, "informe.xml"), "UTF-8"));
	}
}
