/*
 * Command-line test that fetches Hipparcos data for the given HIP numbers with HipparcosThread,
 * prints its progress text, then passes every column to GetData and prints the table as ASCII.
 */
package cynetro;

import java.io.StringWriter;
import java.util.Vector;

import darwin.GetData;
import darwin.HipparcosThread;

public class ProbadorGetData{

  public static void main(String[] args) throws Exception{
    if (args.length==0){
      System.out.println("Uso: java cynetro.ProbadorGetData HIP [HIP ...]");
      return;
    }
    Integer[] numsHipparcos = new Integer[args.length];
    // A non-numeric argument throws NumberFormatException and ends the run.
    for(int i=0;i<args.length;i++) numsHipparcos[i]=Integer.valueOf(args[i].trim());

    // The thread closes its Writer at the end, so its progress goes to a StringWriter.
    StringWriter progreso = new StringWriter();
    HipparcosThread hilo = new HipparcosThread(null, numsHipparcos, null, null, null, null, null, null, null, progreso);
    hilo.start();
    // The thread must finish before its progress text and table are read.
    hilo.join();
    System.out.print(progreso.toString());

    // Todas las columnas de Hipparcos.
    Vector vHipparcos = hilo.getVHipparcos();
    // The size of element 1 is taken as the column count, so posCols becomes 0, 1, ..., n-1.
    int[] posCols = new int[((Vector) vHipparcos.elementAt(1)).size()];
    for(int i=0;i<posCols.length;i++) posCols[i]=i;

    GetData getData = new GetData(vHipparcos, posCols, true, true, null, true, true, null, null, true, null,
        true, null, new String[]{"compute"}, new String[]{"V/117/newcat"}, null, null, null, null, null,
        new String[]{"I/239/hip_main", "V/122/main"});
    getData.printToStream("ASCII", System.out);
  }
}
