package com.talrelor.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.talrelor.wall.download.services.DownloadTaskExtra;
import com.talrelor.wall.model.DownloadTaskParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallDataTest {

	@Test
	public void pageDataParsesAndTheExtraSurvivesItsParcelAndJson() {
		assertNull(DownloadTaskParser.parse("{\"advertId\":"));
		assertNull(DownloadTaskParser.parse(null));
		DownloadTaskParser page = DownloadTaskParser.parse("{\"advertId\":\"w-1\",\"appStep\":129,\"showLogFlag\":1,"
				+ "\"integral\":30,\"delay\":3000000000}");
		assertEquals("w-1", page.advertId);
		assertEquals("", page.packageName);
		assertEquals(3000000000L, page.delay);

		DownloadTaskExtra extra = new DownloadTaskExtra();
		extra.setPackageName("com.example.game");
		extra.setAdvertId(page.advertId);
		extra.setSessionId("s-1");
		extra.setAppName("Game");
		extra.setLivingTime(page.delay);
		extra.setIntegral(page.integral);
		extra.setAppStep(page.appStep);
		extra.sendShowLog = page.showLogFlag;
		extra.setTaskType("download:");
		Parcel parcel = Parcel.obtain();
		extra.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		assertEquals(extra.toString(), DownloadTaskExtra.CREATOR.createFromParcel(parcel).toString());

		// the JSON is read back at install time, which has no use for sendShowLog: fromJson leaves it 0
		DownloadTaskExtra stored = DownloadTaskExtra.fromJson(extra.toString());
		stored.sendShowLog = 1;
		assertEquals(extra.toString(), stored.toString());
		assertNull(DownloadTaskExtra.fromJson("{"));
	}
}
