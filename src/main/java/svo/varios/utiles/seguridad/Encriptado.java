package svo.varios.utiles.seguridad;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Resumenes criptograficos de cadenas.
 */
public class Encriptado {

	/**
	 * Devuelve el md5 de la cadena (en UTF-8) como 32 cifras hexadecimales en minusculas.
	 */
	public static String md5(String cadena) throws NoSuchAlgorithmException{
		byte[] resumen = MessageDigest.getInstance("MD5").digest(cadena.getBytes(StandardCharsets.UTF_8));
		StringBuilder salida = new StringBuilder();
		for (int i=0;i<resumen.length;i++) salida.append(String.format("%02x", resumen[i]));
		return salida.toString();
	}
}
