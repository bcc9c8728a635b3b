/*
 * Checks whether the string form of a response is a JSON array of long ids, and otherwise reads it
 * as a TtcError and compares its first error keyword with a fixed subscription keyword.
 */
package ge.msda.parking.ui.utils.iOUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ge.msda.parking.core.response.TtcError;

import java.util.ArrayList;
import java.util.List;

public final class ResponseParser {
    public static void parse( Object data, final String errorKeyWord, final Object response ){
        String dataStr = String.valueOf( data );
        try{
            List<Long> ids = new Gson().fromJson( dataStr, new TypeToken<ArrayList<Long>>() {}.getType() );
            ids.size();
        }catch( Exception e ){
            // Not a list of ids: read the data as an error response
            final TtcError errorResponse = new Gson().fromJson( dataStr, TtcError.class);
            // Guards against a null or empty error list so that reading the first entry cannot
            // fail.
            if( errorResponse != null && errorResponse.getErrors() != null && errorResponse.getErrors().size() > 0 ){
                errorResponse.getErrors().get(0).getKeyword().equals( "SUBSCRIBE_IS_ALREADY_PERFORMED___ERROR_NOT_FOUND" );
            }
        }
    }
}
