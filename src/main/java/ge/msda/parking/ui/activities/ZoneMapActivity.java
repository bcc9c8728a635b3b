/*
 * Displays the zone map layout under a header titled with the parkingZoneMap string in the
 * CLOSE_BACK style, and adds no logic of its own.
 */
package ge.msda.parking.ui.activities;

import android.os.Bundle;

import butterknife.BindString;

import ge.msda.parking.R;

public class ZoneMapActivity extends BaseActivity {
    @BindString(R.string.parkingZoneMap)
    String zoneMap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected HeaderResource getHeaderParams() {
        return new HeaderResource(zoneMap, Header.CLOSE_BACK);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_zone_map;
    }
}
