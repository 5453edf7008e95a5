/*
 * Plays a parsed SVGA animation once in the given view as soon as parsing completes. A parse
 * failure is only logged and leaves the view unchanged.
 */
package com.tencent.qcloud.tim.uikit.utils

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.eltaria.util.log.LogUtil

class PlaySvgCallback(private val view: SVGAImageView) : SVGAParser.ParseCompletion {
    override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
        view.setImageDrawable(SVGADrawable(svgaVideoEntity))
        view.setLoops(1) // Give svga loops 1 times.
        view.startAnimation()
    }

    override fun onError() {
        LogUtil.d("-----svgErr")
    }
}
