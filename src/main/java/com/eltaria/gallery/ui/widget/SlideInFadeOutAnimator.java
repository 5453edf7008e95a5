package com.eltaria.gallery.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator for AutoScrollListController: a new item slides in from below its own height,
 * a removed item fades out. Moves and changes are animated as in DefaultItemAnimator.
 */
public class SlideInFadeOutAnimator extends DefaultItemAnimator {

    private final List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingRemoves = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> runningAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> runningRemoves = new ArrayList<>();

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        view.animate().cancel();
        view.setTranslationY(view.getHeight());
        view.setAlpha(0f);
        pendingAdds.add(holder);
        return true;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        holder.itemView.animate().cancel();
        pendingRemoves.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        for (final RecyclerView.ViewHolder holder : pendingRemoves) {
            runningRemoves.add(holder);
            dispatchRemoveStarting(holder);
            holder.itemView.animate().alpha(0f).setDuration(getRemoveDuration())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            finish(holder, false);
                        }
                    }).start();
        }
        pendingRemoves.clear();
        for (final RecyclerView.ViewHolder holder : pendingAdds) {
            runningAdds.add(holder);
            dispatchAddStarting(holder);
            holder.itemView.animate().translationY(0f).alpha(1f).setDuration(getAddDuration())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            finish(holder, true);
                        }
                    }).start();
        }
        pendingAdds.clear();
        super.runPendingAnimations();
    }

    /** Resets the view and reports the end once; a cancelled animation may end twice. */
    private void finish(RecyclerView.ViewHolder holder, boolean add) {
        View view = holder.itemView;
        view.animate().setListener(null);
        view.setAlpha(1f);
        view.setTranslationY(0f);
        if (!(add ? runningAdds : runningRemoves).remove(holder)) {
            return;
        }
        if (add) {
            dispatchAddFinished(holder);
        } else {
            dispatchRemoveFinished(holder);
        }
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder holder) {
        holder.itemView.animate().cancel();
        if (pendingAdds.remove(holder)) {
            runningAdds.add(holder);
        } else if (pendingRemoves.remove(holder)) {
            runningRemoves.add(holder);
        }
        if (runningAdds.contains(holder)) {
            finish(holder, true);
        } else if (runningRemoves.contains(holder)) {
            finish(holder, false);
        }
        super.endAnimation(holder);
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdds)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemoves)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(runningAdds)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(runningRemoves)) {
            endAnimation(holder);
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !pendingAdds.isEmpty() || !pendingRemoves.isEmpty() || !runningAdds.isEmpty() || !runningRemoves.isEmpty() || super.isRunning();
    }
}
