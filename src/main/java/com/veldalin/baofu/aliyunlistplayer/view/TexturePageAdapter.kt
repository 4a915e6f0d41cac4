/*
 * Supplies empty full-screen TextureView pages for a paged player list and lets the page being
 * played give its surface to the shared player. It holds no data of its own. The item count and
 * the playing position are read through the count and playing lambdas at each call, so the owning
 * view only notifies changes.
 */
package com.veldalin.baofu.aliyunlistplayer.view

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.player.AliPlayer

/**
 * One TextureView per page of a paged player list; the page being played hands its surface to the
 * player.
 */
class TexturePageAdapter(
    private val recyclerView: RecyclerView,
    private val player: AliPlayer,
    private val count: () -> Int,
    private val playing: () -> Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val textureView = TextureView(parent.context)
        textureView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // Only the page at the playing position takes the player, so neighbouring pages
                // created ahead of time do not take over its output.
                if (recyclerView.getChildAdapterPosition(textureView) == playing()) {
                    player.setSurface(Surface(surface))
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

            // Returning true lets the TextureView release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
        return object : RecyclerView.ViewHolder(textureView) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
