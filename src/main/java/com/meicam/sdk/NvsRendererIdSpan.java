/*
 * Caption span that carries a renderer id string over a character range, passed to the base class
 * under the key "rendererId"; the id can be given to the constructor or set later.
 */
package com.meicam.sdk;

public class NvsRendererIdSpan extends NvsCaptionSpan {
    /*
     * 字幕渲染器的唯一ID
     * */
    private String rendererId;

    /**
     * Leaves rendererId null until setRendererId is called.
     */
    public NvsRendererIdSpan(final int start, final int end) {
        super("rendererId", start, end);
    }

    public String getRendererId() {
        return rendererId;
    }

    public void setRendererId(String rendererId) {
        this.rendererId = rendererId;
    }

    @Override
    public String toString() {
        return super.toString() + " NvsRendererIdSpan{" +
                "rendererId='" + rendererId + '\'' +
                '}';
    }

    public NvsRendererIdSpan(final int start, final int end, final String id) {
        super("rendererId", start, end);
        rendererId = id;
    }
}
