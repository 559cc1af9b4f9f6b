/*
 * Calls a remote coordinate-conversion service and a local transformCoords routine on the same
 * position and equinoxes, and prints both results side by side.
 */
package cynetro;

import AstroCoo_pkg.AstroCoo;
import AstroCoo_pkg.AstroCooService;
import AstroCoo_pkg.AstroCooServiceLocator;

public class AstroCooClient{

  /**
   * All the work runs in the constructor: it gets a stub from the service locator, then makes both
   * conversions, and any exception is printed rather than thrown.
   */
  public AstroCooClient(){
    try{
        AstroCooService locator = new AstroCooServiceLocator();
        // Now use the service to get a stub to the service query method
        AstroCoo astroCoo = locator.getAstroCoo();

       // The SOAP call returns its answer as one string, while the local call below returns an
       // object with separate lon and lat.
       String result = astroCoo.convert(6,1,239.1667625,-22.02778056,8,2000.0,1950.0) ;
       System.out.println(result);
       cds.AstroCooClient.ResultadoAstroCooClient resultadoAstroCoo = cds.AstroCooClient.transformCoords(6,1,239.1667625,-22.02778056,2000.0,1950.0);
       System.out.println("AstroCooClient : ra= "+resultadoAstroCoo.getLon()+" de= "+resultadoAstroCoo.getLat());
      }catch(Exception e){
        e.printStackTrace();
      }
  }

  public static void main (String args[]) throws Exception {
    new AstroCooClient();
  } // main
}
