package unnamed;

import com.android.volley.toolbox.HurlStack;

import javax.net.ssl.SSLSocketFactory;

/** Volley's HttpURLConnection stack; a null rewriter or socket factory means the defaults. */
public class HttpStack extends HurlStack {

    public HttpStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        super(urlRewriter, sslSocketFactory);
    }
}
