/*
 * Plays the parsed SVGA animation in the detail screen's car view once parsing completes. If
 * parsing fails it hides that view, removing it from the layout.
 */
package com.eltaria.island

import android.view.View
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class GroupCarSvgaCallback(private val activity: DiscussDetailActivity):SVGAParser.ParseCompletion {
    override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
        activity.svgaIvCar.setImageDrawable(SVGADrawable(svgaVideoEntity))
        activity.svgaIvCar.startAnimation()
    }

    override fun onError() {
        activity.svgaIvCar.visibility = View.GONE

    }
}
