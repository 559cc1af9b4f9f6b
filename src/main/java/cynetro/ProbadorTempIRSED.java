/*
 * Fills an EntradaTempIRSED with one star's photometry, indices, metallicity, gravity, flags and
 * coordinates, runs TempIRSED.calculaTempIRSED on it, and prints each field of the result. Values
 * with an error are passed as two-element arrays, while identifier and spectral type are left
 * null. Each exception is caught and printed. The early return keeps the printing from running on
 * a null result.
 */
package cynetro;

import java.io.IOException;

import physpar.EntradaTempIRSED;
import physpar.SalidaTempIRSED;
import physpar.TempIRSED;

public class ProbadorTempIRSED{
  public static void main(String[] args){
    SalidaTempIRSED salidaTempIRSed = null;
    String []salida = {"",""};
    try{
      EntradaTempIRSED entrada = new EntradaTempIRSED();
      entrada.setId(null);
      entrada.setVHipparcos(new Float(7.980));
      // In each two-element Float array, the first slot holds the value and the second holds its
      // uncertainty.
      entrada.setVStromgren(new Float[]{new Float(7.975),new Float(0.002)});
      entrada.setJ2Mass(new Float[]{new Float(7.183),new Float(0.018)});
      entrada.setH2Mass(new Float[]{new Float(7.095),new Float(0.046)});
      entrada.setK2Mass(new Float[]{new Float(6.986),new Float(0.017)});
      entrada.setB_y(new Float(0.256));
      entrada.setM1(new Float(0.144));
      entrada.setC1(new Float(0.748));
      entrada.setBeta(new Float(2.718));
      entrada.setFeH(new Float(-0.140));
      entrada.setLogg(new Float(3.690));
      entrada.setSpType(null);
      entrada.setFlags(new Integer[]{0,0});
      entrada.setCoordenadas(new Double[]{102.5550830,0.1370420});
      // Parallax is passed as a two-slot array whose elements are both null.
      entrada.setParalaje(new Float[2]);

      // The three catch blocks below all print the stack trace, so the outcome is the same
      // whichever exception occurs.
      salidaTempIRSed = TempIRSED.calculaTempIRSED(entrada);
    }catch(IOException e){
      e.printStackTrace();
    }catch(InterruptedException e){
      e.printStackTrace();
    }catch(Exception e){
      e.printStackTrace();
    }
    // Without a result there is nothing to print.
    if (salidaTempIRSed == null) return;

    System.out.println("TeffIR:     "+salidaTempIRSed.getTeffIR()[0]+"  "+salidaTempIRSed.getTeffIR()[1]);
    System.out.println("StTeff:     "+salidaTempIRSed.getStTeff());
    System.out.println("StLogg:     "+salidaTempIRSed.getStLogg());
    System.out.println("StFeH:      "+salidaTempIRSed.getStFeH());
    // Six flag entries are read, so the result's flags array must hold at least six elements or
    // this line throws ArrayIndexOutOfBoundsException.
    System.out.println("Flags:      "+salidaTempIRSed.getFlags()[0]+"  "+salidaTempIRSed.getFlags()[1]+"  "+salidaTempIRSed.getFlags()[2]+"  "+salidaTempIRSed.getFlags()[3]+"  "+salidaTempIRSed.getFlags()[4]+"  "+salidaTempIRSed.getFlags()[5]);
    System.out.println("StDist:     "+salidaTempIRSed.getStDist());
    System.out.println("Dist:       "+salidaTempIRSed.getDist());
    System.out.println("Av:         "+salidaTempIRSed.getAv()[0]+"  "+salidaTempIRSed.getAv()[1]);
    System.out.println("Av:         "+salidaTempIRSed.getLogg()[0]+"  "+salidaTempIRSed.getLogg()[1]);
    System.out.println("Fe/H:       "+salidaTempIRSed.getFeH()[0]+"  "+salidaTempIRSed.getFeH()[1]);

    // From here on, single values are printed through their getters with no indexing.
    System.out.println("SpType:     "+salidaTempIRSed.getSpType());
    System.out.println("LumClass:   "+salidaTempIRSed.getLumClass());
    System.out.println("Mv:         "+salidaTempIRSed.getMv());
    System.out.println("StPhotReg:  "+salidaTempIRSed.getStPhotReg());
    System.out.println("Chi2:       "+salidaTempIRSed.getChi2());

  }
}
