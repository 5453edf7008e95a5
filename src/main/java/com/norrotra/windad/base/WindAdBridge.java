/*
 * Forwards every WindAdConnector callback to one replaceable listener, so an adapter can be handed
 * this bridge before anything is listening. Each forwarding method does nothing while no listener
 * is set. It also catches any Throwable the listener throws and logs only the callback name and
 * message, so a failing listener never propagates back into the adapter that fired the event. It
 * also holds an options map that callers store and read, which the bridge itself never reads.
 */
package com.norrotra.windad.base;

import com.norrotra.logger.SigmobLog;
import com.norrotra.sdk.common.models.ADStrategy;
import com.norrotra.windad.WindAdAdapterError;

import java.util.Map;

/**
 * Implements the connector as a raw type, so adapter arguments are plain WindAdAdapter whatever
 * the listener's type parameter is.
 */
public class WindAdBridge implements WindAdConnector {

    /**
     * The downstream receiver, null until setAdConnectorListener is called; events that arrive
     * while it is null are dropped, not queued.
     */
    private WindAdConnector listener;

    /**
     * Stored only for callers through the accessors below; it stays null until setOptions is
     * called.
     */
    private Map<String, Object> options;

    public Map<String, Object> getOptions() {
        return options;
    }

    public void setOptions(Map<String, Object> options) {
        this.options = options;
    }

    public WindAdBridge() {
    }

    /**
     * Same as the public constructor: each call returns a fresh bridge with no listener and no
     * options.
     */
    public static WindAdBridge Bridge() {
        return new WindAdBridge();
    }

    /**
     * Replaces any earlier listener; passing null silences all later callbacks.
     */
    public void setAdConnectorListener(WindAdConnector listener) {
        this.listener = listener;
    }


    /**
     * The null check and Throwable catch here are repeated in every callback below, so even an
     * Error thrown by the listener is logged and swallowed.
     */
    @Override
    public void adapterDidInitSuccess(WindAdAdapter adapter, ADStrategy ADStrategy) {
        try {
            if (listener != null) {
                listener.adapterDidInitSuccess(adapter, ADStrategy);
            }
        } catch (Throwable e) {
            // The name and message are joined with no separator, and the message may be null, so a
            // bare exception logs as "adapterDidInitSuccessnull".
            SigmobLog.e("adapterDidInitSuccess" + e.getMessage());
        }
    }

    @Override
    public void adapterDidInitFail(WindAdAdapter adapter, ADStrategy ADStrategy, WindAdAdapterError error) {
        try {
            if (listener != null) {
                listener.adapterDidInitFail(adapter, ADStrategy, error);
            }
        } catch (Throwable e) {
            SigmobLog.e("adapterDidInitFail" + e.getMessage());
        }
    }

    @Override
    public void adapterDidPreLoadSuccessAd(WindAdAdapter adapter, ADStrategy ADStrategy) {
        try {
            if (listener != null) {
                listener.adapterDidPreLoadSuccessAd(adapter, ADStrategy);
            }
        } catch (Throwable e) {
            SigmobLog.e("adapterDidPreLoadSuccessAd" + e.getMessage());
        }
    }

    @Override
    public void adapterDidPreLoadFailAd(WindAdAdapter adapter, ADStrategy ADStrategy) {
        try {
            if (listener != null) {
                listener.adapterDidPreLoadFailAd(adapter, ADStrategy);
            }
        } catch (Throwable e) {
            SigmobLog.e("adapterDidPreLoadFailAd" + e.getMessage());
        }
    }

    @Override
    public void adapterDidLoadAdSuccessAd(WindAdAdapter adapter, ADStrategy ADStrategy) {
        try {
            if (listener != null) {
                listener.adapterDidLoadAdSuccessAd(adapter, ADStrategy);
            }
        } catch (Throwable e) {
            SigmobLog.e("adapterDidLoadAdSuccessAd" + e.getMessage());
        }
    }

    /**
     * The error parameter is already named e, so the catch variable has to use another name;
     * reusing e would not compile.
     */
    @Override
    public void adapterDidFailToLoadAd(WindAdAdapter adapter, ADStrategy ADStrategy, WindAdAdapterError e) {
        try {
            if (listener != null) {
                listener.adapterDidFailToLoadAd(adapter, ADStrategy, e);
            }
        } catch (Throwable throwable) {
            SigmobLog.e("adapterDidFailToLoadAd" + throwable.getMessage());
        }
    }

    @Override
    public void adapterDidStartPlayingAd(WindAdAdapter adapter, ADStrategy ADStrategy) {
        try {
            if (listener != null) {
                listener.adapterDidStartPlayingAd(adapter, ADStrategy);
            }
        } catch (Throwable e) {
            SigmobLog.e("adapterDidStartPlayingAd" + e.getMessage());
        }
    }

    @Override
    public void adapterDidFailToPlayingAd(WindAdAdapter adapter, ADStrategy ADStrategy, WindAdAdapterError e) {
        try {
            if (listener != null) {
                listener.adapterDidFailToPlayingAd(adapter, ADStrategy, e);
            }
        } catch (Throwable throwable) {
            // Logged under adapterDidFailToPlayingVideoAd rather than the method name, so search
            // logs for that string.
            SigmobLog.e("adapterDidFailToPlayingVideoAd" + throwable.getMessage());
        }
    }

    @Override
    public void adapterDidPlayEndAd(WindAdAdapter adapter, ADStrategy ADStrategy) {
        try {
            if (listener != null) {
                listener.adapterDidPlayEndAd(adapter, ADStrategy);
            }
        } catch (Throwable throwable) {
            SigmobLog.e("adapterDidPlayEndAd" + throwable.getMessage());
        }
    }

    @Override
    public void adapterDidSkipAd(WindAdAdapter adapter, ADStrategy ADStrategy) {
        try {
            if (listener != null) {
                listener.adapterDidSkipAd(adapter, ADStrategy);
            }
        } catch (Throwable throwable) {
            SigmobLog.e("adapterDidSkipAd" + throwable.getMessage());
        }
    }

    @Override
    public void adapterDidAdClick(WindAdAdapter adapter, ADStrategy ADStrategy) {
        try {
            if (listener != null) {
                listener.adapterDidAdClick(adapter, ADStrategy);
            }
        } catch (Throwable throwable) {
            SigmobLog.e("adapterDidAdClick" + throwable.getMessage());
        }
    }

    /**
     * The complete flag is passed through unchanged for the listener to interpret.
     */
    @Override
    public void adapterDidCloseAd(WindAdAdapter adapter, ADStrategy ADStrategy, boolean complete) {
        try {
            if (listener != null) {
                listener.adapterDidCloseAd(adapter, ADStrategy, complete);
            }
        } catch (Throwable e) {
            // Logged under adapterDidCloseVideoAd, not the method name.
            SigmobLog.e("adapterDidCloseVideoAd" + e.getMessage());
        }
    }

    @Override
    public void adapterDidRewardAd(WindAdAdapter adapter, ADStrategy ADStrategy) {
        try {
            if (listener != null) {
                listener.adapterDidRewardAd(adapter, ADStrategy);
            }
        } catch (Throwable e) {
            SigmobLog.e("adapterDidRewardAd" + e.getMessage());
        }
    }
}
