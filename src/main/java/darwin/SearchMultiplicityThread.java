package darwin;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

/**
 * Para hacer consultas al servicio COS-LAEFF de calculo de 
 * multiplicidad
 * y acelerar sus respuestas se paralelizan las llamadas a traves
 * de hilos que ejecutan cada uno una llamada.
 */
public class SearchMultiplicityThread extends Thread {
	
	
	int numsHipparcos[];
	String catalogos[];
	Writer out;
	
	//El resultado se recoge en este array de Vectores
	Vector [] vectsMultiplicidad;
	
	
	public SearchMultiplicityThread(int numsHipparcos[], String catalogos[], Writer out){
		this.numsHipparcos = numsHipparcos;
		this.catalogos = catalogos;
		this.out = out;
	}
	
	/**
	 * Devuelve el resultado que el hilo ha obtenido al retornar.
	 * 
	 * @return El array de vectores de multiplicidad.
	 */
	public Vector[] getVectsMultiplicidad(){
		// Null until run has finished, so join the thread before reading the result.
		return vectsMultiplicidad;
	}
	
	public void run(){
		// out is closed once the search returns, so each thread must get its own Writer.
		vectsMultiplicidad = GetData.searchMultiplicity(numsHipparcos, catalogos, out);
		
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
