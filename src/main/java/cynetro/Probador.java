/*
 * Tries String.split on date-range strings and checks date strings against a single accepted
 * pattern, printing each outcome.
 */
package cynetro;

import java.io.IOException;

public class Probador{

  private String         observer    = null;

  public static void main(String[] args) throws IOException{
    String[] fechas = new String[4];
    fechas[0] = "2012-01-01";
    fechas[1] = "2012-01-01/";
    fechas[2] = "/2012-01-03";
    fechas[3] = "2012-01-01/2012-01-03";

    String[] aux = null;
    // split drops trailing empty strings, so "2012-01-01/" yields one element, while "/2012-01-03"
    // yields two elements whose first is empty.
    for(int i=0;i<fechas.length;i++){
     aux = fechas[i].split("/");
     System.out.println("BBBBBBBBBBBBBBBBB "+ aux.length+": "+aux[0]);
    }
    System.out.println("AAAAAA "+fechas[2].split("/")[1]);
    fechas = new String[7];
    fechas[0] = "2009";
    fechas[1] = "2009-01-02";
    fechas[2] = "2009-01-02T19:27:45";
    fechas[3] = "2009-01-02 19:27:45";
    fechas[4] = "2009-01";
    fechas[5] = "2009-01-02 19";
    fechas[6] = "2009-01-0a 19:34:23";

    for(int i=0;i<fechas.length;i++){
     System.out.println(fechas[i]+": "+checkSsapFormat(fechas[i]));
    }
  }
  
  /**
   * matches needs the whole string to fit: "2009", "2009-01-02" and "2009-01-02T19:27:45" pass,
   * but "2009-01", "2009-01-02 19" and "2009-01-0a 19:34:23" fail.
   */
  public static boolean checkSsapFormat(String strdate){
    String format1 = "[0-9]{4}(-[0-9]{2}-[0-9]{2}([\\sT][0-9]{2}:[0-9]{2}:[0-9]{2}){0,1}){0,1}";
    /* Checks Format 1*/
    
    if (strdate.matches(format1)){
      return true;
    }
    else return false;
  }
  
  
}
