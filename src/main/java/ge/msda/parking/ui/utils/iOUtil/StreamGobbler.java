/*
 * Reads an input stream to its end as a Runnable, so it can drain a stream on its own thread, and
 * keeps the text for getResult. Callers should read the result only after run has finished, since
 * it stays null until then.
 */
package ge.msda.parking.ui.utils.iOUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamGobbler implements Runnable {

    private final InputStream _inputStream;

    private String _result;

    public StreamGobbler( final InputStream inputStream ) {
        _inputStream = inputStream;
    }

    public String getResult() {
        return _result;
    }

    @Override
    public void run() {
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStreamReader = new InputStreamReader( _inputStream );
            bufferedReader = new BufferedReader( inputStreamReader );
            final StringBuilder outputBuilder = new StringBuilder();
            String line;
            while ( (line = bufferedReader.readLine()) != null ) {
                // Each line, including the last, gets the platform line separator appended, so an
                // empty stream yields an empty string.
                outputBuilder.append( line ).append(System.getProperty("line.separator"));
            }
            _result = outputBuilder.toString();
        } catch ( final IOException ex ) {
            _result = ex.getMessage();
        } finally {
            IOUtilities.close( inputStreamReader );
            IOUtilities.close( bufferedReader );
        }
    }
}
