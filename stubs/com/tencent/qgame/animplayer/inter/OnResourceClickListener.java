// Stand-in for Tencent VAP (animplayer, not served by any registry here): only the members this app calls.
package com.tencent.qgame.animplayer.inter;

import com.tencent.qgame.animplayer.mix.Resource;

public interface OnResourceClickListener {
    void onClick(Resource resource);
}
