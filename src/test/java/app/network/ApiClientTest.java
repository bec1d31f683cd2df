package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import footprint.FootPrintRequest;
import footprint.FootPrintResponse;
import retrofit2.Response;
import session.SessionTokenRequest;
import session.SessionTokenResponse;
import standin.ApiServer;
import standin.Data;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start();
    }

    @Test
    public void footprintIsRecordedAndAcceptedOnlyWithTheDeviceFields() throws Exception {
        server.reset();
        FootPrintRequest request = new FootPrintRequest();
        request.setAppCode("drhc");
        request.setDeviceType("ANDROID");
        request.setPlatform("android");
        request.setOsVersion("15");
        request.setDeviceId("a1b2");
        request.setIpAddress("10.0.2.15");

        Response<FootPrintResponse> response =
                ApiClient.getService().postFootprint(request, "sgIntFootPrint", "PRACTO").execute();

        assertTrue(response.isSuccessful());
        assertEquals("true", response.body().getStatus());
        Data.Footprint recorded = server.data().footprints.get(0);
        assertEquals("a1b2", recorded.deviceId);
        assertEquals("10.0.2.15", recorded.ipAddress);

        request.setDeviceId(null);
        assertEquals("false", ApiClient.getService().postFootprint(request, "sgIntFootPrint", "PRACTO")
                .execute().body().getStatus());
        assertEquals(2, server.data().footprints.size());
    }

    @Test
    public void sessionTokenIsIssuedWithALicenceThatIsNotValid() throws Exception {
        server.reset();
        SessionTokenRequest request = new SessionTokenRequest();
        request.setDeviceId("a1b2");

        SessionTokenResponse body =
                ApiClient.getService().postSessionToken(request, "sgIntSessionToken", "PRACTO").execute().body();

        assertEquals("true", body.getStatus());
        assertEquals("false", body.getLicenseValid());
        assertFalse(body.getToken().isEmpty());
        assertEquals(body.getToken(), server.data().tokens.get(0));
    }
}
