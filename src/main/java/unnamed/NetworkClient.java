package unnamed;

import com.android.volley.toolbox.BasicNetwork;

/** Volley's network: performs requests over the HTTP stack, with retries. */
public class NetworkClient extends BasicNetwork {

    public NetworkClient(HttpStack stack) {
        super(stack);
    }
}
