package com.velrito.medialabs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.util.Log;

/**
 * Downloads one image of the race from the image server to external storage. Both activities
 * count the files in the race folder to know where to resume, so a file only appears there once
 * it is complete.
 */
public class MyTourImageManager {

	/**
	 * Returns the literal "OK" once the file is saved at destFilePath, since the callers compare
	 * with ==. Any other text is an error message, and then nothing is left at destFilePath.
	 */
	public String DownloadFromUrl(String url, String destFilePath) {
		File fichDestino = new File(destFilePath);
		// el fichero temporal va junto a la carpeta de la carrera para no contar como imagen descargada
		File fichTemporal = new File(fichDestino.getParentFile().getParentFile(), fichDestino.getName() + ".part");
		HttpURLConnection conexion = null;
		try {
			conexion = (HttpURLConnection) new URL(url).openConnection();
			int codigo = conexion.getResponseCode();
			if (codigo != HttpURLConnection.HTTP_OK){
				return "Error " + codigo + " al descargar " + url;
			}
			InputStream is = conexion.getInputStream();
			OutputStream os = new FileOutputStream(fichTemporal);
			try {
				byte[] buffer = new byte[8192];
				int leidos;
				while ((leidos = is.read(buffer)) != -1){
					os.write(buffer, 0, leidos);
				}
			} finally {
				os.close();
				is.close();
			}
			if (!fichTemporal.renameTo(fichDestino)){
				return "No se puede guardar " + destFilePath;
			}
			return "OK";
		} catch (Exception e) {
			Log.e("MyTourImageManager", "Error al descargar " + url, e);
			return "Error al descargar " + url + ": " + e.getMessage();
		} finally {
			fichTemporal.delete();
			if (conexion != null) conexion.disconnect();
		}
	}
}
