/*
 * Runs RegistrySearch.searchSsapResources followed by eliminaTimeSeries on a separate thread, so a
 * caller can start it, poll isFinished and getElapsedTime, and collect getServices. An IOException
 * or XmlPullParserException leaves the result null; any other exception ends the thread without
 * setting isFinished.
 */
package svo.vo.registry;

import java.io.IOException;
import java.util.Date;

import org.xmlpull.v1.XmlPullParserException;

public class SsapServiceSearcher extends Thread
{

    public SsapServiceSearcher()
    {
        isFinished = false;
        timeInit = 0L;
        resultado = null;
    }

    public void run()
    {
        Date date = new Date();
        timeInit = date.getTime();
        try
        {
            resultado = RegistrySearch.eliminaTimeSeries(RegistrySearch.searchSsapResources());
        }
        catch(IOException e)
        {
            e.printStackTrace();
            resultado = null;
        }
        catch(XmlPullParserException e)
        {
            e.printStackTrace();
            resultado = null;
        }
        isFinished = true;
    }

    /**
     * Until run begins timeInit is 0, so the value returned is the whole current epoch time in
     * milliseconds.
     */
    public long getElapsedTime()
    {
        Date date = new Date();
        return date.getTime() - timeInit;
    }

    public VOResource[] getServices()
    {
        return resultado;
    }

    public boolean isFinished()
    {
        return isFinished;
    }

    private volatile boolean isFinished;
    private long timeInit;
    private volatile VOResource resultado[];
}
