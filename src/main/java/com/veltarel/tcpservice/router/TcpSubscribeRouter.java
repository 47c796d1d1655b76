package com.veltarel.tcpservice.router;

import android.content.Context;

import com.veltarel.tcpservice.appTips.AppTips;
import com.veltarel.tcpservice.quotes.DataGenerator;
import com.veltarel.tcpservice.quotes.QuoteService;

import java.util.List;

import org.ellalix.router.RouterService;
import org.ellalix.toast.AppContext;

/**
 * Router "TcpSubscribe:04" of the live-quote socket:
 * 0x04000000 (context, generator, ids) subscribes, 0x04000001 (context, generator) unsubscribes,
 * 0x04000002 (context, generator, ids, dataType) subscribes on a channel, 0x04000003 (context, generator,
 * dataType) unsubscribes from it, 0x04000004 (address) restarts the quote socket, 0x04000005 (address) starts the
 * tips socket. Nothing is answered.
 */
public class TcpSubscribeRouter implements RouterService {

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(int message, Object... args) {
        switch (message) {
            case 0x04000000:
                QuoteService.subscribe(context(args[0]), (DataGenerator<?>) args[1], (List<String>) args[2]);
                break;
            case 0x04000001:
                QuoteService.unsubscribe(context(args[0]), (DataGenerator<?>) args[1]);
                break;
            case 0x04000003:
                QuoteService.unsubscribe(context(args[0]), (DataGenerator<?>) args[1], (String) args[2]);
                break;
            case 0x04000002:
                QuoteService.subscribe(context(args[0]), (DataGenerator<?>) args[1], (List<String>) args[2], (String) args[3]);
                break;
            case 0x04000004:
                DataGenerator.stop(AppContext.getContext());
                DataGenerator.start(AppContext.getContext(), (String) args[0]);
                break;
            case 0x04000005:
                AppTips.start(AppContext.getContext(), (String) args[0]);
                break;
            default:
                break;
        }
    }

    /** Some callers pass their fragment where the context goes. */
    private static Context context(Object arg) {
        return arg instanceof Context ? (Context) arg : AppContext.getContext();
    }

    @Override
    public Object handleResponseMessage(int message, Object... args) {
        return null;
    }
}
