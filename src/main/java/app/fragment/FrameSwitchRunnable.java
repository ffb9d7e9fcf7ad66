/*
 * Main-thread step that shows one of the fragment's first two frames and flips showingSecond, so
 * successive runs alternate resIds[0] and resIds[1]. It needs at least two ids.
 */
package app.fragment;

class FrameSwitchRunnable implements Runnable {
    final FrameSwitchTask task;
    FrameSwitchRunnable(FrameSwitchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if(!task.fragment.showingSecond){
            task.activity.loadImage(task.fragment.resIds[0], task.fragment.imageView, null);
            task.fragment.showingSecond = true;
        }else{
            task.activity.loadImage(task.fragment.resIds[1], task.fragment.imageView, null);
            task.fragment.showingSecond = false;
        }
    }
}
