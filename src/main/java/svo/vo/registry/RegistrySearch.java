/*
 * Builds a list of service records from a VO registry: searchSsapResources fetches two registry
 * query results over HTTP, parse turns each XML reply into VOResource objects, and the filter
 * methods drop repeated, simulation and listed services before sorting. verifyServices probes each
 * resource on its own ServiceValidator thread and gives validity -1 to those that time out.
 * readServicesFromFile and writeServicesToFile store a list as a Java-serialized array. All
 * methods are static and share no state between calls.
 */
package svo.vo.registry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Busca Recursos SSAP en el Registry de European VO
 *
 */
public class RegistrySearch
{

    public RegistrySearch()
    {
    }

    /**
     * Both queries must succeed: an IOException or parse error from either propagates and nothing
     * is returned. Results are merged in query order, so when both queries return the same service
     * URL the record from the first query is the one kept.
     */
    public static VOResource[] searchSsapResources()
            throws IOException, XmlPullParserException
    {
        Vector aux = new Vector();
        InputStream ins = (new URL("http://registry.euro-vo.org/XPathQLSearch.jsp?xPathQL=%23ServiceType%23%3D%27SimpleSpectralAccess%27")).openStream();
        VOResource[] servicios;
        // The finally closes the stream even when parse throws.
        try { servicios = parse(ins); } finally { ins.close(); }

        for(int i = 0; i < servicios.length; i++)
            aux.add(servicios[i]);

        ins = (new URL("http://registry.euro-vo.org/XPathQLSearch.jsp?xPathQL=%23ServiceType%23%3D%27ProtoSpectralAccess%27")).openStream();
        try { servicios = parse(ins); } finally { ins.close(); }

        for(int i = 0; i < servicios.length; i++)
            aux.add(servicios[i]);

        // The Vector is raw, so toArray with a typed empty array is what yields a VOResource[].
        servicios = (VOResource[])aux.toArray(new VOResource[0]);
        servicios = eliminaRepetidos(servicios);
        servicios = eliminaTeoria(eliminaRepetidos(servicios));
        // Arrays.sort uses the natural ordering of VOResource, so with two or more elements
        // VOResource must implement Comparable or the sort throws ClassCastException.
        Arrays.sort(servicios);
        return servicios;
    }

    /**
     * Reads the whole stream as UTF-8 into a kXML document and walks the root's direct children.
     * Each child that getElement returns as non-null yields one VOResource in document order;
     * children not named ri:Resource are still added, with no field set.
     */
    public static VOResource[] parse(InputStream ins)
            throws IOException, XmlPullParserException
    {
        Vector aux = new Vector();
        KXmlParser parser = new KXmlParser();
        parser.setInput(ins, "UTF-8");
        Document doc = new Document();
        doc.parse(parser);
        Element root = doc.getRootElement();
        int contador = 0;
        for(int i = 0; i < root.getChildCount(); i++)
        {
            VOResource vor = new VOResource();
            Element resource = root.getElement(i);
            if(resource != null)
            {
                if(resource.getName().equals("ri:Resource"))
                {
                    contador++;
                    try
                    {
                        // Each field is optional: if the element or its text is missing the call
                        // throws inside the try and the field is left unset without any message.
                        vor.setTitle(resource.getElement(null, "title").getText(0));
                    }
                    catch(Exception e) { }
                    try
                    {
                        vor.setShortName(resource.getElement(null, "shortName").getText(0));
                    }
                    catch(Exception e) { }
                    try
                    {
                        vor.setIdentifier(resource.getElement(null, "identifier").getText(0));
                    }
                    catch(Exception e) { }
                    for(int j = 0; j < resource.getChildCount(); j++)
                    {
                        Element elemento = resource.getElement(j);
                        if(elemento != null)
                        {
                            if(elemento.getName().equalsIgnoreCase("content"))
                            {
                                for(int k = 0; k < elemento.getChildCount(); k++)
                                {
                                    Element contentType = elemento.getElement(k);
                                    // Every type element found is passed to setContentType in
                                    // document order, later ones after earlier ones.
                                    if(contentType != null && contentType.getName().equalsIgnoreCase("type"))
                                        try
                                        {
                                            vor.setContentType(contentType.getText(0));
                                        }
                                        catch(Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                }

                            }
                            // Reset for each child element, so it only records success within the
                            // capability being read.
                            boolean urlObtenida = false;
                            if(elemento.getName().equalsIgnoreCase("capability"))
                            {
                                try
                                {
                                    // setServiceType is called for every capability visited until
                                    // one yields a usable URL.
                                    vor.setServiceType(elemento.getAttributeValue(null, "xsi:type"));
                                }
                                catch(Exception e)
                                {
                                    e.printStackTrace();
                                }
                                for(int k = 0; k < elemento.getChildCount(); k++)
                                {
                                    Element iface = elemento.getElement(k);
                                    // Only an interface whose first accessURL has use="base" and
                                    // whose xsi:type is vs:paramHTTP is taken. An interface without
                                    // accessURL or without a use attribute is passed over.
                                    if(iface != null && iface.getName().equalsIgnoreCase("interface") && iface.indexOf(null, "accessURL", 0) >= 0 && "base".equalsIgnoreCase(iface.getElement(iface.indexOf(null, "accessURL", 0)).getAttributeValue(null, "use")) && iface.getAttributeValue(null, "xsi:type") != null && iface.getAttributeValue(null, "xsi:type").equalsIgnoreCase("vs:paramHTTP"))
                                    {
                                        try
                                        {
                                            // getElement by name returns the first accessURL, the
                                            // same one whose use attribute was checked in the
                                            // condition above.
                                            String url = iface.getElement(null, "accessURL").getText(0);
                                            vor.setServiceURL(correctBaseURL(url));
                                            urlObtenida = true;
                                            break;
                                        }
                                        catch(Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // Stops scanning this resource's children at the first capability
                                // with a usable interface, so later content or capability elements
                                // of the same resource are not read.
                                if(urlObtenida)
                                    break;
                            }
                        }
                    }

                }
                aux.add(vor);
            }
        }

        return (VOResource[])aux.toArray(new VOResource[0]);
    }

    /**
     * Trims the URL and makes it ready for appended parameters: 'x' becomes 'x?', 'x?a=1' becomes
     * 'x?a=1&', and one already ending in ? or & is only trimmed. A null input throws
     * NullPointerException.
     */
    public static String correctBaseURL(String entrada)
    {
        String salida = entrada.trim();
        if(!salida.endsWith("?") && !salida.endsWith("&"))
            if(salida.indexOf('?') < 0)
                salida += "?";
            else
                salida += "&";
        return salida;
    }

    /**
     * Starts all validator threads at once, then polls every 250 ms until none is alive; the
     * caller blocks until every thread has ended. With an empty array it returns after one sleep.
     * An interrupt of the calling thread surfaces as InterruptedException from sleep or join.
     */
    public static void verifyServices(VOResource resources[], long timeout)
            throws InterruptedException
    {
        // Indexed in step with resources, so the thread for resources[i] is validator[i].
        ServiceValidator validator[] = new ServiceValidator[resources.length];
        for(int i = 0; i < resources.length; i++)
        {
            validator[i] = new ServiceValidator(resources[i]);
            validator[i].setName("ServiceValidator" + i);
            validator[i].start();
        }

        boolean allFinished = true;
        do
        {
            Thread.sleep(250L);
            allFinished = true;
            for(int i = 0; i < resources.length; i++)
            {
                if(validator[i].isAlive() && validator[i].getElapsedTime() > timeout)
                {
                    validator[i].interrupt();
                    // join has no time limit, so the loop waits here until that thread actually
                    // ends; only then is its validity set to -1, replacing any value run stored.
                    validator[i].join();
                    validator[i].setError("Service time out");
                    System.out.println("validator[" + i + "] timed out: " + validator[i].getElapsedTime() + "   " + validator[i].getResource().getTitle());
                    validator[i].getResource().setValidity(-1);
                }
                if(validator[i].isAlive())
                    allFinished = false;
            }

        } while(!allFinished);
    }

    /**
     * Keeps the first resource for each service URL and preserves order. A resource with a null
     * service URL repeats no other and is kept.
     */
    public static VOResource[] eliminaRepetidos(VOResource vor[])
    {
        Vector aux = new Vector();
        for(int i = 0; i < vor.length; i++)
        {
            boolean repe = false;
            for(int j = 0; j < aux.size(); j++)
            {
                VOResource vorAux = (VOResource)aux.elementAt(j);
                if(vor[i].getServiceURL() != null && vor[i].getServiceURL().equals(vorAux.getServiceURL()))
                {
                    repe = true;
                    break;
                }
            }

            if(!repe)
                aux.add(vor[i]);
        }

        return (VOResource[])aux.toArray(new VOResource[0]);
    }

    /**
     * Keeps a resource when its content type is absent or not 'simulation' in any letter case, and
     * its service URL contains none of the listed fragments; a null URL passes the list test.
     * Order is preserved.
     */
    public static VOResource[] eliminaTeoria(VOResource vor[])
    {
        String serviciosTeoria[] = {
            "http://leda.univ-lyon1.fr/e31/i.cgi?c=tsa&"
        };
        Vector aux = new Vector();
        boolean add = false;
        for(int i = 0; i < vor.length; i++)
        {
            add = false;
            String url = vor[i].getServiceURL();
            if(vor[i].getContentType() == null || !vor[i].getContentType().toLowerCase().equals("simulation"))
                add = true;
            for(int t = 0; t < serviciosTeoria.length; t++)
                if(url != null && url.indexOf(serviciosTeoria[t]) >= 0)
                {
                    add = false;
                    break;
                }

            if(add)
                aux.add(vor[i]);
        }

        return (VOResource[])aux.toArray(new VOResource[0]);
    }

    /**
     * The complement of the content-type test in eliminaTeoria only. The URL list is not applied
     * here.
     */
    public static VOResource[] soloTeoria(VOResource vor[])
    {
        Vector aux = new Vector();
        for(int i = 0; i < vor.length; i++)
            if(vor[i].getContentType() != null && vor[i].getContentType().toLowerCase().equals("simulation"))
                aux.add(vor[i]);

        return (VOResource[])aux.toArray(new VOResource[0]);
    }

    /**
     * Drops each resource whose service URL contains any listed URL as a substring, keeping order;
     * a resource with a null URL is kept.
     */
    public static VOResource[] eliminaTimeSeries(VOResource vor[])
    {
        String serviciosTimeSeries[] = {
            "http://sdc.laeff.inta.es/omc/jsp/ssap.jsp", "http://sdc.cab.inta-csic.es/omc/jsp/ssap.jsp", "http://sdc.cab.inta-csic.es/corotfa/jsp/ssap.jsp", "http://www.isdc.unige.ch/vo-services/lc"
        };
        Vector aux = new Vector();
        for(int i = 0; i < vor.length; i++)
        {
            String url = vor[i].getServiceURL();
            boolean add = true;
            for(int t = 0; t < serviciosTimeSeries.length; t++)
                if(url != null && url.indexOf(serviciosTimeSeries[t]) >= 0)
                {
                    add = false;
                    break;
                }

            if(add)
                aux.add(vor[i]);
        }

        return (VOResource[])aux.toArray(new VOResource[0]);
    }

    /**
     * Returns null when the file cannot be read, when deserialization fails or when the stored
     * object is not a VOResource array; errors are printed, not thrown.
     */
    public static VOResource[] readServicesFromFile(File file)
    {
        if(!file.canRead())
            return null;
        try(FileInputStream ins = new FileInputStream(file))
        {
            ObjectInputStream oins = new ObjectInputStream(ins);
            VOResource salida[] = (VOResource[])oins.readObject();
            return salida;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opening the stream truncates the file, so a failure while writing, for example a
     * non-Serializable VOResource, is only printed and may leave the file empty or partial.
     */
    public static void writeServicesToFile(File file, VOResource resources[])
    {
        try(FileOutputStream out = new FileOutputStream(file))
        {
            ObjectOutputStream oout = new ObjectOutputStream(out);
            oout.writeObject(resources);
            // flush pushes ObjectOutputStream's buffered data into the file stream before
            // try-with-resources closes that stream; oout itself is never closed, so without it
            // the array could be lost.
            oout.flush();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
