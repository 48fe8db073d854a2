package com.vellarex.ibd.base.model.weidget

/**
 * Asked by RefreshRecyclerView for data.
 */
interface RecyclerViewRefreshListener {
    /**
     * @param status 1 refresh (pull down, first page), 2 load more (next page)
     * @param pageNumber the page wanted, from 1
     */
    fun refreshRecycler(status: Int, pageNumber: Int)
}
