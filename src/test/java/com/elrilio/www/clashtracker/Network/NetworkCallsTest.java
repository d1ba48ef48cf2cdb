package com.elrilio.www.clashtracker.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrilio.www.clashtracker.Network.Responses.ClanDetailsResponse;
import com.elrilio.www.clashtracker.Network.Responses.GetAchievementsResponse;
import com.elrilio.www.clashtracker.Network.Responses.GetBestBaseResponse;
import com.elrilio.www.clashtracker.Network.Responses.GetTroopsInfoResponse;
import com.elrilio.www.clashtracker.Network.Responses.GetUpdateDetailsResponse;
import com.elrilio.www.clashtracker.Network.Responses.TagRegisterResponseModal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apistub.ApiStubServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Runs under Robolectric because Retrofit picks its Android platform when android.os.Build is on
 * the class path.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkCallsTest {

    ApiStubServer server;
    NetworkCalls calls;

    @Before
    public void startServer() throws Exception {
        server = ApiStubServer.start();
        calls = new Retrofit.Builder().baseUrl(server.getUrl())
                .addConverterFactory(GsonConverterFactory.create()).build().create(NetworkCalls.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void playerCallsAnswerFromTheData() throws Exception {
        TagRegisterResponseModal player = calls.getUser("2PP0JCCL").execute().body();
        assertEquals("Tracker Ace", player.getPlayerName());
        assertEquals("11", player.getTownhall());
        assertEquals("#8YVYLVQ", player.getClanTag());
        assertEquals("", calls.getUser("9VJ2GU8R").execute().body().getClan());
        assertEquals("Builder Hall ", calls.getBuilderBaseDetails("9VJ2GU8R").execute().body().getBuilderHallLevel());

        GetTroopsInfoResponse troops = calls.getTroopsInfo("2PP0JCCL").execute().body();
        assertEquals(26, troops.getTroopsDetails().size());
        assertEquals(10, troops.getSpellDetails().size());
        assertEquals(40, (int) troops.getHerosDetails().get(0).getLevel());

        List<GetAchievementsResponse> achievements = calls.getAchievementsInfo("2PP0JCCL").execute().body();
        assertEquals(3, achievements.size());
        assertEquals("/images/coc/stars/3.jpg", achievements.get(0).getImageUrl());

        // The league image is a url on the server itself, and it is served.
        Response image = new OkHttpClient().newCall(new Request.Builder().url(player.getImageurl()).build()).execute();
        assertTrue(player.getImageurl().startsWith(server.getUrl()));
        assertEquals("image/png", image.header("Content-Type"));
        image.close();
    }

    @Test
    public void clanCallsAnswerFromTheData() throws Exception {
        ClanDetailsResponse clan = calls.getClanDetails("8YVYLVQ").execute().body();
        assertEquals("Night Raiders", clan.getBasicDetails().getClanName());
        assertEquals(2, clan.getMembers().size());
        assertEquals(clan.getBasicDetails().getClanLogoUrl(), calls.getClanLogoUrl("8YVYLVQ").execute().body().getClanLogoUrl());
    }

    @Test
    public void unknownTagsAnswer404() throws Exception {
        assertEquals(404, calls.getUser("NOSUCH").execute().code());
        assertEquals(404, calls.getBuilderBaseDetails("NOSUCH").execute().code());
        assertEquals(404, calls.getTroopsInfo("NOSUCH").execute().code());
        assertEquals(404, calls.getAchievementsInfo("NOSUCH").execute().code());
        assertEquals(404, calls.getClanDetails("NOSUCH").execute().code());
        assertEquals(404, calls.getClanLogoUrl("NOSUCH").execute().code());
    }

    @Test
    public void basesMatchHallAndType() throws Exception {
        List<GetBestBaseResponse> bases = calls.getBestBases("11", "normalBase").execute().body();
        assertEquals(2, bases.size());
        assertTrue(bases.get(0).getHighQualityImageUrl().endsWith("/images/bases/normal_high.png"));
        assertTrue(calls.getBestBases("5", "builderBase").execute().body().get(0).getLowQualityImageUrl().contains("builder"));
        assertEquals(0, calls.getBestBases("1", "normalBase").execute().body().size());
    }

    @Test
    public void updateAndProDetails() throws Exception {
        GetUpdateDetailsResponse current = calls.getUpdateDetails(6).execute().body();
        assertFalse(current.getIsNormalUpdateAvailable() || current.getIsForceUpdateAvailable());
        GetUpdateDetailsResponse older = calls.getUpdateDetails(5).execute().body();
        assertTrue(older.getIsNormalUpdateAvailable() && !older.getIsForceUpdateAvailable());
        assertTrue(calls.getUpdateDetails(4).execute().body().getIsForceUpdateAvailable());
        assertEquals("true", calls.getProVersionDetails().execute().body().getIsReleased());
    }
}
