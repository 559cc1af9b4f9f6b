/*
 * Downloads the resource at a URL through URL.openStream and returns its text, decoded with the
 * platform default charset, with each line followed by a newline character.
 */
package svo.varios.utiles.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Obtiene el contenido de una pagina dada su URL
 *
 */
public class GetHtml
{

    public static String getPage(String url)
            throws IOException
    {
        String strSalida = "";

        URL url2 = new URL(url);
        BufferedReader htmlPage = new BufferedReader(new InputStreamReader(url2.openStream()));

        String line = "";

        try
        {
            while((line = htmlPage.readLine()) != null)
                strSalida += line + "\n";
        }
        finally
        {
            htmlPage.close();
        }
        return strSalida;
    }

}
