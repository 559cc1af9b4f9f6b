/*
 * Reads a fixed-width text file line by line, turns each line into fifteen numbers, passes them to
 * Kurucz.calcularValores and prints the first ten results in fixed-width columns. main pads each
 * line, LeerLineaFicheroRenvidor cuts it at fixed character positions, and pasaAdouble turns each
 * trimmed slice into a double. I/O errors go to standard error and the reader is closed in
 * finally.
 */
package cynetro;

import renvidor.Kurucz;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import utiles.StringUtils;

public class ProbadorKurucz {
  static String m_Vest;
  static String m_erfV;
  static String m_Jest;
  static String m_erfJ;
  static String m_Hest;
  static String m_erfH;
  static String m_Kest;
  static String m_erfK;
  static String m_eby;
  static String m_xlg0;
  static String m_siglog;
  static String m_fh0;
  static String m_sigfeh;
  static String m_par;
  static String m_ErrPar;
  
  /**
   * putValores fills these ten fields with the String.valueOf text of its arguments; main does not
   * call it.
   */
  static String m_tempmin;
  static String m_errTemp;
  static String m_rad;
  static String m_ErrRad;
  static String m_Semid;
  static String m_ErrSemi;
  static String m_fn;
  static String m_ErrFn;
  static String m_XiQMin;
  static String m_ErrRelt;
  

  public static void main(String s[]) {

    Kurucz kurFinWeb = new Kurucz();

	  File f = null;
    BufferedReader br = null;
    double[] datosRenvidor = new double[15];
    double[] valoresCalculados = new double[12];
    String strTemp = "";

    try {
      // The path is relative to the working directory. f is assigned before the stream is opened,
      // so the FileNotFoundException handler can still read its name.
      f= new File("./cynetro/renvidor.new");
      br = new BufferedReader (new InputStreamReader (new FileInputStream (f)));
      while ((strTemp = br.readLine()) != null) {
    	  // Se rellena la linea con espacios hasta 130 caracteres
    	  if(strTemp.length()<130){
    	    String aux = "";
    	    // Padding matters because the last slice ends at position 122: an unpadded line of 100
    	    // characters gets 30 spaces here, whereas without padding any line shorter than 122
    	    // would make substring throw.
    	    for(int i=0;i<(130-strTemp.length());i++){
    	      aux = aux + " ";
    	    }
    	    strTemp += aux;
    	  }
         // Each pass builds a new array of fifteen slices; the arrays allocated before the loop
         // are replaced on the first line read.
         datosRenvidor = LeerLineaFicheroRenvidor(strTemp);
         valoresCalculados = kurFinWeb.calcularValores(datosRenvidor);
         // Only indices 0 to 9 of the computed values are printed, each with its own pattern and
         // field width, such as a width of 7 for "##0.000".
         System.out.print(StringUtils.formateaNumero(valoresCalculados[0],"#####0",6));
         System.out.print(StringUtils.formateaNumero(valoresCalculados[1],"###0",4));
         System.out.print(StringUtils.formateaNumero(valoresCalculados[2],"##0.000",7));
         System.out.print(StringUtils.formateaNumero(valoresCalculados[3],"##0.000",7));
         System.out.print(StringUtils.formateaNumero(valoresCalculados[4],"##0.000",7));
         System.out.print(StringUtils.formateaNumero(valoresCalculados[5],"##0.000",7));
         System.out.print(StringUtils.formateaNumero(valoresCalculados[6],"##0.000",7));
         System.out.print(StringUtils.formateaNumero(valoresCalculados[7],"##0.000",7));
         System.out.print(StringUtils.formateaNumero(valoresCalculados[8],"###0.000",8));
         System.out.print(StringUtils.formateaNumero(valoresCalculados[9],"###0.000",8));
         // Two println calls of "\n" leave three blank lines between records.
         System.out.println("\n");
         System.out.println("\n");

      }
    } catch (FileNotFoundException e) {
	    System.err.println("No se encuentra el archivo "+f.getName());
	    //hubo error cargando el fichero(se ignora)
	  } catch (IOException e) {
	    System.err.println("Error grave de E/S: "+e.getMessage());
	    //error más grave de entrada/salida
	  } finally {
	    try {
	      // br stays null when the file could not be opened, so the null check keeps close from
	      // failing in that case.
	      if (br!=null) br.close();
	    } catch (IOException e) {
	      System.err.println("Error grave de E/S: "+e.getMessage());
	      //error grave de entrada/salida
	    }
	 }
  }


  /**
   * Array slots do not follow column order: positions 9 to 73 fill slots 0 to 7, positions 73 to
   * 88 fill slots 13 and 14, and positions 88 to 122 fill slots 8 to 12.
   */
  public static double[] LeerLineaFicheroRenvidor(String strTemp){

  double[] valoresFot = new double[15];

  // Characters 0 to 8 of the line are never read.
  valoresFot[0]=(pasaAdouble(strTemp.substring(9,17).trim())); //Vest
  valoresFot[1]=(pasaAdouble(strTemp.substring(17,25).trim())); //erfV
  valoresFot[2]=(pasaAdouble(strTemp.substring(25,33).trim())); //Jest
  valoresFot[3]=(pasaAdouble(strTemp.substring(33,41).trim())); //erfJ
  valoresFot[4]=(pasaAdouble(strTemp.substring(41,49).trim())); //Hest
  valoresFot[5]=(pasaAdouble(strTemp.substring(49,57).trim())); //erfH
  valoresFot[6]=(pasaAdouble(strTemp.substring(57,65).trim())); //Kest
  valoresFot[7]=(pasaAdouble(strTemp.substring(65,73).trim())); //erfK
  valoresFot[13]=(pasaAdouble(strTemp.substring(73,81).trim())); //par
  valoresFot[14]=(pasaAdouble(strTemp.substring(81,88).trim())); //ErrPar
  valoresFot[8]=(pasaAdouble(strTemp.substring(88,93).trim())); //eby
  valoresFot[9]=(pasaAdouble(strTemp.substring(93,102).trim()));//xlg
  valoresFot[10]=(pasaAdouble(strTemp.substring(102,108).trim()));//siglog
  valoresFot[11]=(pasaAdouble(strTemp.substring(108,116).trim()));//FeH
  valoresFot[12]=(pasaAdouble(strTemp.substring(116,122).trim()));//FehErr

    return valoresFot;
  }


  /**
   * A blank slice becomes 0.0, but non-numeric text makes parseDouble throw NumberFormatException,
   * which none of main's catch blocks handles.
   */
  public static double pasaAdouble(String str){
  		if(str.length()<1) return 0.0;
  		else return Double.parseDouble(str);
  }


  public static void putValores(double tempmin,double errTemp,double rad,double ErrRad,double Semid,double ErrSemi,double fn,double ErrFn,double XiQMin,double ErrRelt) {
  		m_tempmin = String.valueOf(tempmin);
  		m_errTemp = String.valueOf(errTemp);
  		m_rad = String.valueOf(rad);
  		m_ErrRad = String.valueOf(ErrRad);
  		m_Semid = String.valueOf(Semid);
  		m_ErrSemi= String.valueOf(ErrSemi);
  		m_fn = String.valueOf(fn);
  		m_ErrFn = String.valueOf(ErrFn);
  		m_XiQMin = String.valueOf(XiQMin);
  		m_ErrRelt = String.valueOf(ErrRelt);
  }
}
