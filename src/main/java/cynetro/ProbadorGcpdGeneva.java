/*
 * Runs a GcpdGeneva search for a star name and prints the returned table row by row.
 */
package cynetro;

import renvidor.GcpdGeneva;

public class ProbadorGcpdGeneva{

  public static void main(String[] args) throws Exception{
    String[][] salida = GcpdGeneva.search("vega");
    for(int i=0;i<salida.length;i++){
      // Each row is walked by its own length, so rows of different widths print without index
      // errors.
      for(int j=0;j<salida[i].length;j++){
        System.out.print(">>"+salida[i][j]+"<<   ");
      }
      System.out.println("");
    }
  }

}
