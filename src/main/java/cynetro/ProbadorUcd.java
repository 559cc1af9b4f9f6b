/*
 * Prints a UcdClient translation of a fixed term and a UcdClient explanation of the first
 * command-line argument.
 */
package cynetro;

import cds.UcdClient;

public class ProbadorUcd{

  public static void main(String[] args) throws Exception{
    String traduccion = UcdClient.translate("GAL_VELOC");
    System.out.println("Trans: "+traduccion);
    // args[0] is required; running with no argument throws ArrayIndexOutOfBoundsException after
    // the translation has been printed.
    String salida = UcdClient.explain(args[0]);
    System.out.println("Salida: "+salida);
  }  
}
