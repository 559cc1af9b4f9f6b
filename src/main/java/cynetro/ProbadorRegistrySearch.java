/*
 * Starts a background search for spectral access services, polls it until it reports finished or
 * its elapsed time passes 10000, then prints the fields of each service found.
 */
package cynetro;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import svo.vo.registry.SsapServiceSearcher;
import svo.vo.registry.VOResource;

public class ProbadorRegistrySearch {

	public static void main(String[] args) throws InterruptedException, IOException, XmlPullParserException{
		SsapServiceSearcher buscadorServSsap = new SsapServiceSearcher();
		buscadorServSsap.start();
		// The sleep comes before the first check, so the loop always waits at least 250 ms. On
		// timeout, getServices is read even if the search has not finished.
		do{
	    Thread.sleep(250);
		}while(!buscadorServSsap.isFinished() && buscadorServSsap.getElapsedTime()<=10000);
		VOResource []vors = buscadorServSsap.getServices();
	  // A null array is reported as a registry query error, while an empty array prints nothing.
	  if(vors!=null){
	    for(int i = 0; i < vors.length; ++i){
	      System.out.println("#           : " + i);
	      System.out.println("Title       : " + vors[i].getTitle());
	      System.out.println("ShortTitle  : " + vors[i].getShortName());
	      System.out.println("Address     : " + vors[i].getServiceURL());
	      System.out.println("ServiceType : " + vors[i].getServiceType());
	      System.out.println("ContentType : " + vors[i].getContentType());
	      System.out.println("=========================================");
	    }
	  }else{
	    System.out.println("ERROR al consultar el registro");
	  }

	}

}
