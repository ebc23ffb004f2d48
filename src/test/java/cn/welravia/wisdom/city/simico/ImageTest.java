package cn.welravia.wisdom.city.simico;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.welravia.testsupport.TestEnv;
import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.simico.activity.channel.ChannelActivity;
import cn.welravia.wisdom.city.simico.activity.home.adapter.HomeAdapter;
import cn.welravia.wisdom.city.simico.api.model.News;
import cn.welravia.wisdom.city.simico.base.Application;
import cn.welravia.wisdom.city.simico.bitmapcache.BitmapCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

/** List images come from the server through Volley's ImageLoader and BitmapCache (memory and files). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageTest {

    @Test
    public void newsImageIsLoadedAndKeptAsFile() {
        TestEnv.startServer();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChannelActivity.class)
                .putExtra("channelId", 4).putExtra("channelName", "教育");
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, open).setup().get();
        final HomeAdapter adapter = SimicoTestSupport.newsAdapter(channel);
        // State 4 is a first page shorter than 15, so no paging is involved here.
        TestEnv.waitUntil(() -> adapter.getState() == 4);
        ArrayList<Integer> rows = new ArrayList<Integer>();
        // rows receives each news item's flat adapter position, which getView needs because
        // section headers also take positions.
        ArrayList<News> news = SimicoTestSupport.news(adapter, rows);
        int i = 0;
        // Skips news without images; at least one item on the page must have an image, or get(i)
        // runs past the end.
        while (news.get(i).getTemplate().getImgs().isEmpty()) {
            i++;
        }
        String url = news.get(i).getTemplate().getImgs().get(0);
        // The server base can be overridden with the welravia.server system property; images must
        // be served under its img/ path.
        assertTrue(url, url.startsWith(System.getProperty("welravia.server", "http://127.0.0.1:18089/") + "img/"));
        // With no view to recycle, getView builds a new row, so its ImageView is the one to watch.
        View row = adapter.getView(rows.get(i), null, (ListView) channel.findViewById(android.R.id.list));
        final ImageView image = (ImageView) row.findViewById(R.id.iv_img1);
        // Volley's image loader hands responses over after a 100 ms batch delay: let the clock run.
        TestEnv.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            return image.getDrawable() != null;
        });
        // The file is looked up by the full image URL.
        assertTrue(Application.getFileUtils().isFileExists(url));

        // Volley's keys carry the size before the URL: any prefix before http:// is the same entry,
        // and a new cache finds the bitmap in its file.
        BitmapCache fresh = new BitmapCache();
        // The entry was stored under whatever size prefix the row's request used, so this lookup
        // with a different prefix passes only if the prefix is ignored.
        assertNotNull(fresh.getBitmap("#W0#H0" + url));
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        fresh.putBitmap("#W10#H10http://img.example/x.png", b);
        assertSame(b, fresh.getBitmap("#W0#H0#S3http://img.example/x.png"));
        assertSame(b, fresh.getBitmap("http://img.example/x.png"));
        // A different URL after the same prefix misses, so the prefix alone never matches an
        // entry.
        assertNull(fresh.getBitmap("#W0#H0http://img.example/y.png"));
    }
}
