/*
 * A RelativeLayout that lets the user drag its content down to refresh or up to load more, with a
 * header placed above the content and a footer below it. dispatchTouchEvent turns finger movement
 * into the offsets mPullDownY or mPullUpY, with resistance that grows as the pull gets longer. It
 * moves mPullState through PULL and the release states, and on release calls OnRefreshListener.
 * onLayout places the header, content and footer from those offsets, and correctPosition animates
 * them to the refreshing or loading stop or back to zero. Callers end a cycle with
 * onRefreshComplete or onLoadMoreComplete, which return the state to DONE and hide the header or
 * footer.
 */
package com.obbelix.ailearn.lib.ui.widgets.pulltorefresh

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ListView
import android.widget.RelativeLayout

import com.obbelix.ailearn.lib.ui.DebugLog

class PullToRefreshLayout : RelativeLayout {

    companion object {
        const val TAG = "PullToRefreshLayout"
        /**
         * Animation durations in milliseconds: 300 for settling at the refreshing or loading stop,
         * 100 for sliding back to zero.
         */
        private const val ANIM_TIME_PULL_TO_REFRESHING = 300L
        private const val ANIM_TIME_REFRESHING_TO_NOMAL = 100L
    }

    /**
     * PULL is shared by both directions; the header or footer is picked by whichever offset is
     * nonzero, not by the state.
     */
    enum class PullState {
        PULL,
        RELEASE_TO_REFRESH,
        REFRESHING,
        RELEASE_TO_LOAD,
        LOADING,
        DONE
    }

    private var mHeaderView: IHeaderFooterView? = null
    private var mFooterView: IHeaderFooterView? = null
    private var mContentView: View? = null                        // 内容 View
    private var mListener: OnRefreshListener? = null              // 监听
    private var mPullState = PullState.DONE                       // 当前拉动的状态
    /**
     * Kept at zero or above and capped at the layout's measured height while dragging.
     */
    private var mPullDownY = 0.0f                                 // 下拉的距离
    /**
     * Kept at zero or below, so the footer offset is negative; layout adds it to mPullDownY to get
     * one shared offset.
     */
    private var mPullUpY = 0.0f                                   // 上拉的距离
    /**
     * Replaced on every onLayout by the measured height of the header's first child, so the header
     * is fully shown exactly at the refresh threshold; 200 only applies before the first layout.
     */
    private var mRefreshDist = 200f                               // 释放刷新的距离 200
    private var mLoadmoreDist = 200f                              // 释放加载的距离 200
    private var mDownY = 0f                                       // MotionEvent 按下去的 y 坐标
    private var mLastY = 0f                                       // MotionEvent 之前最后记录的 y 坐标
    private var mRadio = 2.0f                                     // 手指拖动距离和PullView 实际移动距离之间的比率 2.0
    private var mIsLayout = false                                 // 只在 onLayout 的时候测量和加载一次
    private var mIsTouch = false                                  // 回滚动画的时候是否消耗掉 MotionEvent
    private var canPullDown = true
    private var canPullUp = true
    private var mPullUpHasMore = false      // 默认上拉没有更多数据
    /**
     * 0 in normal tracking; set to -1 when a second finger goes down or up so the next move event
     * is skipped instead of applying a jump in y.
     */
    private var mEvents = 0
    private var mRefreshEnable = true
    private var mLoadMoreEnable = false

    /**
     * Requires the header to be a ViewGroup with at least one child; only that first child's
     * measured height is used.
     */
    private fun getHeaderViewHeight(): Int {
        val group = mHeaderView as ViewGroup
        val child = group.getChildAt(0)
        return child.measuredHeight
    }

    private fun getFooterViewHeight(): Int {
        val group = mFooterView as ViewGroup
        val child = group.getChildAt(0)
        return child.measuredHeight
    }

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(context)
    }

    /**
     * Header and footer are added as the first children, so any content declared in XML comes
     * after them in child order.
     */
    private fun initViews(context: Context) {
        mHeaderView = FlipHeaderFooterView(context, Mode.PULL_FROM_START, Orientation.VERTICAL)
        val paramsHeader = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mHeaderView!!.layoutParams = paramsHeader
        addView(mHeaderView as View?)
        mFooterView = FlipHeaderFooterView(context, Mode.PULL_FROM_END, Orientation.VERTICAL)
        val paramsFooter = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mFooterView!!.layoutParams = paramsFooter
        addView(mFooterView as View?)
    }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        mListener = listener
    }

    /**
     * Both outcomes reset the header the same way; the state goes to DONE before correctPosition,
     * so the header slides back to zero instead of staying at the refreshing stop.
     */
    fun onRefreshComplete(succeed: Boolean) {
        if (succeed) {
            DebugLog.d(TAG, "succeed")
            mHeaderView!!.reset()
        } else {
            DebugLog.d(TAG, "fail")
            mHeaderView!!.reset()
        }
        changeState(PullState.DONE)
        correctPosition()
    }

    fun onLoadMoreComplete(succeed: Boolean) {
        if (succeed) {
            mFooterView!!.reset()
        } else {
            mFooterView!!.reset()
        }
        changeState(PullState.DONE)
        correctPosition()
    }

    // 下拉刷新是否可用
    fun setRefreshEnable(refreshEnable: Boolean) {
        mRefreshEnable = refreshEnable
    }

    // 上拉加载是否可用
    fun setLoadMoreEnable(loadMoreEnable: Boolean) {
        mLoadMoreEnable = loadMoreEnable
    }

    // 设置上拉加载有没有更多数据
    fun setLoadMoreHasMore(hasMore: Boolean) {
        // Stored as well as forwarded, so a footer set later through setFooterView gets the same
        // value.
        mPullUpHasMore = hasMore
        if (mFooterView != null) {
            mFooterView!!.setPullUpHasMore(mPullUpHasMore)
        }
    }

    // 主动调用刷新
    fun doRefresh() {
        // Puts the header fully in view without a drag; requestLayout applies the new offset and
        // the listener is called at once.
        mPullDownY = mRefreshDist
        changeState(PullState.REFRESHING)
        requestLayout()
        if (mListener != null) {
            mListener!!.onRefresh(this)
        }
    }

    // 主动调用加载更多
    fun doLoadMore() {
        // Negative because the footer offset is measured upward; -mLoadmoreDist shows the whole
        // footer.
        mPullUpY = -mLoadmoreDist
        changeState(PullState.LOADING)
        requestLayout()
        if (mListener != null) {
            mListener!!.onLoadMore(this)
        }
    }

    fun setHeaderView(headView: IHeaderFooterView) {
        // The old view is detached before replacing it, so only one header child exists at a time.
        if (mHeaderView != null) {
            removeView(mHeaderView as View?)
        }
        mHeaderView = headView
        val paramsHeader = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mHeaderView!!.layoutParams = paramsHeader
        addView(mHeaderView as View?)
    }

    fun setFooterView(footerView: IHeaderFooterView) {
        if (mFooterView != null) {
            removeView(mFooterView as View?)
        }
        mFooterView = footerView
        val paramsFooter = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mFooterView!!.layoutParams = paramsFooter
        addView(mFooterView as View?)
        // Copies the current has-more flag into the new footer so it matches setLoadMoreHasMore
        // calls made earlier.
        if (mFooterView != null) {
            mFooterView!!.setPullUpHasMore(mPullUpHasMore)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // The down point decides the drag direction for the rest of the gesture;
                    // mLastY is the base for per-move deltas.
                    mDownY = ev.y
                    mLastY = mDownY
                    mEvents = 0
                    // A new gesture allows both directions again, undoing the lock set when an
                    // offset hit zero.
                    releasePull()
                }
                MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_POINTER_DOWN -> mEvents = -1
                MotionEvent.ACTION_MOVE -> {
                    // 判断下拉和上拉的状态
                    val y = ev.y
                    // Finger below the down point means a downward drag; with refresh off this
                    // bypasses all pull logic and returns the children's own result, unless a load
                    // is running and the footer offset must still follow the finger.
                    if (y > mDownY) {
                        if (!mRefreshEnable && mPullState != PullState.LOADING) {
                            return super.dispatchTouchEvent(ev)
                        }
                    } else if (y < mDownY) {
                        if (!mLoadMoreEnable && mPullState != PullState.REFRESHING) {
                            return super.dispatchTouchEvent(ev)
                        }
                    }
                    if (mEvents == 0) {
                        // Continues an existing pull, or starts one only when the content is at
                        // its top, the direction is not locked and no load is running.
                        if (mPullDownY > 0 || ((childCannotScrollDown(mContentView) && canPullDown) && mPullState != PullState.LOADING)) {
                            // 可以下拉，正在加载时不能下拉
                            // 对实际滑动距离做缩小，造成用力拉的感觉
                            mPullDownY += (ev.y - mLastY) / mRadio
                            // Dragging back past zero stops at zero and hands control to pull-up,
                            // so the same gesture can keep going and start loading.
                            if (mPullDownY < 0) {
                                mPullDownY = 0f
                                canPullDown = false
                                canPullUp = true
                            }
                            if (mPullDownY > measuredHeight) {
                                mPullDownY = measuredHeight.toFloat()
                            }
                            // During refreshing the header keeps its refreshing look; only the
                            // offset follows the finger.
                            if (mPullState == PullState.REFRESHING) {
                                // 正在刷新状态
                                mIsTouch = true
                            } else {
                                // Progress is the offset over the threshold, e.g. 75 / 150 = 0.5;
                                // values above 1 mean past the threshold.
                                mHeaderView!!.onPull(mPullDownY / mRefreshDist)
                            }
                        } else if (mPullUpY < 0 || ((childCannotScrollUp(mContentView) && canPullUp) && mPullState != PullState.REFRESHING)) {
                            // 可以上拉，正在刷新时不能上拉
                            mPullUpY += (ev.y - mLastY) / mRadio
                            if (mPullUpY > 0) {
                                mPullUpY = 0f
                                canPullDown = true
                                canPullUp = false
                            }

                            if (mPullUpY < -measuredHeight) {
                                mPullUpY = -measuredHeight.toFloat()
                            }

                            if (mPullState == PullState.LOADING) {
                                // 正在加载状态
                                mIsTouch = true
                            } else {
                                mFooterView!!.onPull(mPullUpY / mLoadmoreDist)
                            }
                        } else {
                            // Content can still scroll, so both directions are unlocked again and
                            // the event goes to the children untouched.
                            releasePull()
                        }
                    } else {
                        // Skips this move once after a pointer change; mLastY is still updated
                        // below so the next delta starts from here.
                        mEvents = 0
                    }
                    mLastY = ev.y
                    // 根据下拉距离改变比例
                    mRadio = (2 + Math.tan(Math.PI / 2 / measuredHeight * (mPullDownY + Math.abs(mPullUpY))) * 2).toFloat()
                    if (mPullDownY > 0 || mPullUpY < 0) {
                        requestLayout()
                    }
                    if (mPullDownY > 0) {
                        // 下拉
                        if (mPullDownY <= mRefreshDist && (mPullState == PullState.RELEASE_TO_REFRESH
                                        || mPullState == PullState.DONE)) {
                            // 如果下拉距离没达到刷新的距离且当前状态是释放刷新或完成，改变状态为下拉刷新
                            changeState(PullState.PULL)
                        }
                        // With a threshold of 150, a first move to 160 goes DONE → PULL and then
                        // PULL → RELEASE_TO_REFRESH in the same event.
                        if (mPullDownY >= mRefreshDist && mPullState == PullState.PULL) {
                            // 如果下拉距离达到刷新的距离且当前状态是下拉刷新状态，改变状态为释放刷新
                            changeState(PullState.RELEASE_TO_REFRESH)
                        }

                    } else if (mPullUpY < 0) {
                        // 上拉
                        if (-mPullUpY <= mLoadmoreDist && (mPullState == PullState.RELEASE_TO_LOAD
                                        || mPullState == PullState.DONE)) {
                            changeState(PullState.PULL)
                        }
                        if (-mPullUpY >= mLoadmoreDist && mPullState == PullState.PULL) {
                            changeState(PullState.RELEASE_TO_LOAD)
                        }
                    }
                    // 因为刷新和加载操作不能同时进行，所以pullDownY和pullUpY不会同时不为0，因此这里用(pullDownY +
                    // Math.abs(pullUpY))就可以不对当前状态作区分了
                    if (mPullDownY + Math.abs(mPullUpY) > 8) {
                        // 防止下拉过程中误触发长按事件和点击事件
                        ev.action = MotionEvent.ACTION_CANCEL
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (mPullDownY > mRefreshDist || -mPullUpY > mLoadmoreDist) {
                        // 正在刷新时往下拉或正在加载时往上拉，释放后下拉控件位置不变
                        mIsTouch = false
                    }
                    // Only a release past the threshold starts a refresh; a shorter pull stays
                    // PULL and correctPosition slides it back.
                    if (mPullState == PullState.RELEASE_TO_REFRESH) {
                        changeState(PullState.REFRESHING)
                        if (mListener != null) {
                            mListener!!.onRefresh(this)
                        }
                    } else if (mPullState == PullState.RELEASE_TO_LOAD) {
                        // Without more data the state stays RELEASE_TO_LOAD, so correctPosition
                        // takes its non-loading branch and hides the footer.
                        if (mPullUpHasMore) {
                            changeState(PullState.LOADING)
                            if (mListener != null) {
                                mListener!!.onLoadMore(this)
                            }
                        }
                    }
                    // 刷新结束，隐藏下拉控件
                    correctPosition()
                }
            }
            // The result of the children is ignored; returning true keeps this layout receiving
            // the whole gesture.
            super.dispatchTouchEvent(ev)
        }
        return true
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The content view is searched once: the first child that is not a HeaderFooterView.
        // Layout needs such a child to exist.
        if (!mIsLayout) {
            // 找到内容 View
            val childCount = childCount
            for (i in 0 until childCount) {
                val childAt = getChildAt(i)
                if (childAt is HeaderFooterView) {
                    continue
                } else {
                    mContentView = childAt
                    break
                }
            }
            mIsLayout = true
        }
        // Thresholds follow the current header and footer sizes, so they are correct even if those
        // views change height.
        mRefreshDist = (getHeaderViewHeight()).toFloat()
        mLoadmoreDist = (getFooterViewHeight()).toFloat()
        DebugLog.d(TAG, "mRefreshDist = $mRefreshDist")
        DebugLog.d(TAG, "mLoadmoreDist = $mLoadmoreDist")
        // 改变子控件的布局，这里直接用(pullDownY + pullUpY)作区分即使两个都不为0时也能处理
        var mTopMargin = 0
        var mLeftMargin = 0
        var mBottomMargin = 0
        val layoutParams = if (mContentView != null) mContentView!!.layoutParams else null
        if (layoutParams is RelativeLayout.LayoutParams) {
            mTopMargin = layoutParams.topMargin
            mBottomMargin = layoutParams.bottomMargin
            mLeftMargin = layoutParams.leftMargin
        }
        DebugLog.d(TAG, "onLayout() mPullDownY = $mPullDownY")
        mHeaderView!!.run {
            // The header's bottom sits at the offset, so at 0 it lies fully above the top edge;
            // e.g. height 150 and offset 60 give top -90, bottom 60.
            layout(
                    0, (mPullDownY + mPullUpY).toInt() - measuredHeight,
                    measuredWidth, (mPullDownY + mPullUpY).toInt())
        }

        mContentView!!.run {
            // Content shifts by the same offset, keeping its own top and left margins.
            layout(mLeftMargin, (mPullDownY + mPullUpY).toInt() + mTopMargin,
                    measuredWidth + mLeftMargin, (mPullDownY + mPullUpY).toInt() + measuredHeight + mTopMargin)
        }
        val height = mContentView!!.measuredHeight
        // The footer sits right under the content, so a negative offset lifts it into view from
        // the bottom.
        mFooterView!!.run {
            layout(
                    0, (mPullDownY + mPullUpY).toInt() + height + mTopMargin + mBottomMargin,
                    measuredWidth, (mPullDownY + mPullUpY).toInt() + height + measuredHeight
            )
        }
    }

    /**
     * PULL and DONE both put header and footer back to the pull-to-refresh look; other states
     * touch only the side they belong to.
     */
    private fun changeState(to: PullState) {
        mPullState = to
        when (mPullState) {
            PullState.PULL -> {
                mHeaderView!!.pullToRefresh()
                mFooterView!!.pullToRefresh()
            }
            PullState.RELEASE_TO_REFRESH -> {
                mHeaderView!!.releaseToRefresh()
            }
            PullState.REFRESHING -> {
                mHeaderView!!.refreshing()
            }
            PullState.RELEASE_TO_LOAD -> {
                mFooterView!!.releaseToRefresh()
            }
            PullState.LOADING -> {
                mFooterView!!.refreshing()
            }
            PullState.DONE -> {
                mHeaderView!!.pullToRefresh()
                mFooterView!!.pullToRefresh()
            }
        }
    }

    // 释放拉动
    private fun releasePull() {
        canPullUp = true
        canPullDown = true
    }

    // 判断是否滚动到底部
    private fun childCannotScrollUp(view: View?): Boolean {
        return if (view is Pullable) {
            view.canPullUp()
        } else {
            if (view is ListView) !view.canScrollList(1) else !view!!.canScrollVertically(1)
        }
    }

    // 判断是否滚动到顶部
    private fun childCannotScrollDown(view: View?): Boolean {
        return if (view is Pullable) {
            view.canPullDown()
        } else {
            if (view is ListView) !view.canScrollList(-1) else !view!!.canScrollVertically(-1)
        }
    }

    private fun correctPosition() {
        // Drops any running settle animation first, so its end callback sees it is no longer
        // current and does not overwrite the offset.
        clearAnimation()
        if (mPullState == PullState.REFRESHING) {
            // 正在刷新，移动到刷新的位置
            val toYDelta = -(mPullDownY - mRefreshDist)
            DebugLog.d(TAG, "correctPosition() : REFRESHING toYDelta = $toYDelta")
            val temp = TranslateAnimation(0f, 0f, 0f, toYDelta)
            temp.duration = ANIM_TIME_PULL_TO_REFRESHING
            temp.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    // Only the animation still attached to this view may commit the offset; a
                    // replaced one just cancels itself.
                    if (this@PullToRefreshLayout.animation === animation) {
                        this@PullToRefreshLayout.clearAnimation()
                        mPullDownY = mRefreshDist
                        requestLayout()
                    } else {
                        animation.cancel()
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {

                }

                override fun onAnimationStart(animation: Animation) {

                }
            })
            temp.interpolator = DecelerateInterpolator(1f)
            startAnimation(temp)
        } else if (mPullState == PullState.LOADING) {
            // 正在加载，移动到加载的位置
            val toYDelta = Math.abs(mPullUpY) - mLoadmoreDist
            val temp = TranslateAnimation(0f, 0f, 0f, toYDelta)
            temp.duration = ANIM_TIME_PULL_TO_REFRESHING
            temp.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    if (this@PullToRefreshLayout.animation === animation) {
                        this@PullToRefreshLayout.clearAnimation()
                        mPullUpY = -mLoadmoreDist
                        requestLayout()
                    } else {
                        animation.cancel()
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {

                }

                override fun onAnimationStart(animation: Animation) {

                }
            })
            temp.interpolator = DecelerateInterpolator(1f)
            startAnimation(temp)
        } else {
            // Not refreshing or loading: the visible header or footer is animated away and the
            // offset is set to zero when it ends.
            if (mPullDownY > 0) {
                val toYDelta = -mPullDownY
                val temp = TranslateAnimation(0f, 0f, 0f, toYDelta)
                temp.duration = ANIM_TIME_REFRESHING_TO_NOMAL
                temp.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation) {
                        if (this@PullToRefreshLayout.animation === animation) {
                            this@PullToRefreshLayout.clearAnimation()
                            mPullDownY = 0f
                            requestLayout()
                        } else {
                            animation.cancel()
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation) {

                    }

                    override fun onAnimationStart(animation: Animation) {

                    }
                })
                temp.interpolator = DecelerateInterpolator(1f)
                startAnimation(temp)
                // Runs right after the animation starts, so the header and footer get the
                // pull-to-refresh look while sliding back.
                changeState(PullState.PULL)
            } else if (Math.abs(mPullUpY) > 0) {
                val toYDelta = Math.abs(bottom) - Math.abs(mLoadmoreDist)
                // Slides down by the footer threshold and then sets the offset to zero.
                val temp = TranslateAnimation(0f, 0f, 0f, Math.abs(mLoadmoreDist))
                temp.duration = ANIM_TIME_REFRESHING_TO_NOMAL
                temp.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation) {
                        if (this@PullToRefreshLayout.animation === animation) {
                            this@PullToRefreshLayout.clearAnimation()
                            mPullUpY = 0f
                            requestLayout()
                        } else {
                            animation.cancel()
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation) {

                    }

                    override fun onAnimationStart(animation: Animation) {

                    }
                })
                temp.interpolator = DecelerateInterpolator(1f)
                startAnimation(temp)
                changeState(PullState.PULL)
            }
        }
    }

    /**
     * Lets a content view report for itself whether it is at its top (canPullDown) or bottom
     * (canPullUp), instead of the scroll checks used for other views.
     */
    interface Pullable {

        fun canPullDown(): Boolean

        fun canPullUp(): Boolean
    }

    /**
     * onRefresh and onLoadMore are called on the touch or doRefresh / doLoadMore thread; the
     * receiver must later call onRefreshComplete or onLoadMoreComplete to leave the busy state.
     */
    interface OnRefreshListener {
        fun onRefresh(pullToRefreshLayout: PullToRefreshLayout)

        fun onLoadMore(pullToRefreshLayout: PullToRefreshLayout)
    }
}
