/*
 * Downloads a registry search result for simple spectral access services, parses it with kXML into
 * a DOM, and prints the title, short name, identifier, service type and base access URL of each
 * resource element. Missing or unreadable entries are printed as null. When several capabilities
 * or interfaces match, each later one overwrites the earlier value, so the last match is printed.
 */
package cynetro;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

public class ProbadorXml{

  public static void main(String[] args) throws IOException, XmlPullParserException{
        // Probador del parser kXML sobre la respuesta del registro

        InputStream ins = new URL("http://registry.euro-vo.org/XPathQLSearch.jsp?xPathQL=%23ServiceType%23%3D%27SimpleSpectralAccess%27").openStream();
        KXmlParser parser = new KXmlParser();
        // Namespace processing is left off, so element and attribute names keep their prefixes,
        // which is why the code compares against "ri:Resource" and "xsi:type".
        parser.setInput(ins,"UTF-8");
        Document doc = new Document();
        try{
          doc.parse(parser);
        }finally{
          // The stream is closed in finally, so it is released even when parsing throws.
          ins.close();
        }
        Element root = doc.getRootElement();
        Element resource;
        for(int i=0;i<root.getChildCount();i++){
          // getElement returns null for children that are not elements, such as whitespace text,
          // and the null check skips them.
          resource = root.getElement(i);
          if(resource != null && resource.getName().equals("ri:Resource")){
            // These values are reset for each resource, so a field missing from one resource
            // prints as null instead of carrying over from the one before.
            String title =null;
            String shortName =null;
            String id =null;
            String serviceType =null;
            String serviceUrl = null;
            try{
              // getElement throws when no child has this name, and getText(0) fails when the
              // element has no text; in either case the empty catch leaves the value null.
              title = resource.getElement(null, "title").getText(0);
            }catch(Exception e){
              ;
            }
            try{
              shortName = resource.getElement(null, "shortName").getText(0);
            }catch(Exception e){
              ;
            }
            try{
              id = resource.getElement(null, "identifier").getText(0);
            }catch(Exception e){
              ;
            }
            Element capability;
            Element iface;
            for(int j=0;j<resource.getChildCount();j++){
              capability = resource.getElement(j);
              // Capability and interface names are compared ignoring case, unlike the exact
              // "ri:Resource" match above.
              if(capability != null && capability.getName().equalsIgnoreCase("capability")){
                try{
                  // A capability without this attribute leaves serviceType null, or overwrites the
                  // value of an earlier capability with null.
                  serviceType = capability.getAttributeValue(null, "xsi:type");
                }catch(Exception e){
                  e.printStackTrace();
                }
                for(int k=0;k<capability.getChildCount();k++){
                  iface = capability.getElement(k);
                  if(iface!=null && iface.getName().equalsIgnoreCase("interface")){
                    // An interface with no accessURL or no use attribute is passed over.
                    if(iface.indexOf(null,"accessURL",0) >= 0 && "base".equalsIgnoreCase(iface.getElement(iface.indexOf(null,"accessURL",0)).getAttributeValue(null, "use"))){
                      try{
                        // This reads the first accessURL child, the same element whose use
                        // attribute was just tested.
                        serviceUrl = iface.getElement(null, "accessURL").getText(0);
                      }catch(Exception e){
                        e.printStackTrace();
                      }
                    }
                  }
                }
              }
            }
            
            // i is the child index under the root, not a count of resources, so the printed
            // numbers can skip values.
            System.out.println("==================  "+i+"  ===================");
            System.out.println("Title =         "+title);           
            System.out.println("Short Name =    "+shortName);       
            System.out.println("id =            "+id);              
            System.out.println("Service Type =  "+serviceType);              
            System.out.println("Service URL =   "+serviceUrl);              
            System.out.println("");

          }
        }
  
  }
}
