/*
 * Launches the app with nobody logged in and expects the login screen. It then fetches the
 * business areas directly from the backend named by the app.backend system property and compares
 * them with the local repository. The counts must match, and for each server id the local row must
 * have the same name.
 */
package org.jalvonia.app.jobs;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.jalvonia.app.activities.LoginActivity;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.dao.BusinessArea;
import org.jalvonia.app.models.repositories.BusinessAreaRepository;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * B3: a single-table sync, here the business areas the login screen asks for, replaces the local
 * table with the server's.
 */
@RunWith(RobolectricTestRunner.class)
public class TableSyncTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void loginScreenFetchesBusinessAreas() throws Exception {
        assertTrue(AppHost.launch() instanceof LoginActivity);

        // No settle comes between the launch and this read, so the local table must already be
        // filled by the time launch() returns.
        JsonArray server = new JsonParser().parse(new String(new URL(System.getProperty("app.backend")
                + "/api/BusinessArea/GetAll").openStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        List<BusinessArea> local = BusinessAreaRepository.getAllBusinessAreas();
        assertEquals(server.size(), local.size());
        // Each server row is looked up by id rather than by position, so the local order does not
        // matter. An empty server list passes only if the local table is empty too.
        for (int i = 0; i < server.size(); i++) {
            long id = server.get(i).getAsJsonObject().get("businessAreaId").getAsLong();
            assertEquals(server.get(i).getAsJsonObject().get("name").getAsString(),
                    BusinessAreaRepository.getBusinessAreaById(id).getName());
        }
    }
}
