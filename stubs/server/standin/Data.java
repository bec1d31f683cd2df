package standin;

import java.util.ArrayList;
import java.util.List;

/** The stand-in server's data, seeded from data.json and changed by the requests. */
public final class Data {

    public List<Footprint> footprints = new ArrayList<>();
    public List<String> tokens = new ArrayList<>();

    /** A device footprint as it was sent. */
    public static final class Footprint {
        public String appCode;
        public String deviceId;
        public String deviceType;
        public String platform;
        public String osVersion;
        public String ipAddress;
    }
}
