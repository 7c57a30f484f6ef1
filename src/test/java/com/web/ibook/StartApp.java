package com.web.ibook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.novel.hongdou.free.R;
import com.web.ibook.constant.AppConstants;

import bookserver.BookServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The start command (README): {@code mvn -B -o test -Dtest=StartApp}. Starts the replacement book
 * server on 127.0.0.1, points the app's hosts at it and starts the launcher activity under
 * Robolectric, the host. A new user's first run follows: the first-run picker (a gender, two tags,
 * the privacy box), the main screen and each of its four tabs, then a double back that exits. A
 * later run starts the launcher again. Each screen reached is drawn to target/screens/ and the
 * showing activity is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BookServer server = BookServer.start(0);
        try {
            pointHostsAt(server.port());
            AppHost host = new AppHost(new File("target/screens"), true);
            System.out.println("book server on 127.0.0.1:" + server.port() + "; first run");
            host.launch();
            host.run(3000);
            // A new user on the picker: a gender, two tags, the privacy box, then in.
            host.tap(R.id.female_l);
            ViewGroup flow = (ViewGroup) host.top().findViewById(R.id.female_flowlayout);
            for (int i = 0; i < Math.min(2, flow.getChildCount()); i++) host.tap(flow.getChildAt(i));
            host.shoot("picked");
            host.tap(R.id.awSetting_basic_check_checkBox);
            host.tap(R.id.sign_button);
            host.run(3000);
            showTabs(host);
            host.back();
            host.back();
            host.run(4000);

            System.out.println("later run");
            host.launch();
            host.run(4000);
            showTabs(host);
        } finally {
            server.stop();
        }
    }

    static void pointHostsAt(int port) {
        AppConstants.apiHost = "http://127.0.0.1:" + port + "/";
        AppConstants.staticHost = "http://127.0.0.1:" + port + "/";
        AppConstants.imageHost = "http://127.0.0.1:" + port + "/images/";
    }

    /** Taps each tab of the main screen's bottom bar and draws it once it has filled. */
    private static void showTabs(AppHost host) {
        List<View> titles = host.all(R.id.naigationview_textView);
        for (View title : titles) {
            host.tap(title);
            host.run(2500);
            host.shoot("tab-" + ((TextView) title).getText());
        }
    }
}
