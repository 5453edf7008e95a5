package com.eltaria.discovery.activity

import android.view.View

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.eltaria.R
import com.eltaria.base.compose.GlideImage
import com.eltaria.base.component.BaseActivity
import com.eltaria.discovery.entity.VerseWeaverRecordEntity
import com.eltaria.discovery.viewmodel.VerseWeaverResultViewModel

/**
 * 我的注诗作品: the works generated before, paged by VerseWeaverResultViewModel. Tapping a work opens
 * it on DiscoveryVerseWeaverActivity to publish.
 */
@Route(path = "/app/DiscoveryVerseWeaverResultActivity")
class DiscoveryVerseWeaverResultActivity : BaseActivity() {

    private lateinit var viewModel: VerseWeaverResultViewModel

    override fun initParams() {
        super.initParams()
        viewModel = ViewModelProvider(this)[VerseWeaverResultViewModel::class.java]
    }

    override fun layout(): Any = R.layout.activity_discovery_verse_weaver_result

    override fun initViews(view: View) {
        titleBarHelper.setTitle("我的作品")
        val composeView = view.findViewById<ComposeView>(R.id.compose_view)!!
        composeView.setContent {
            VerseWeaverResultScreen(viewModel)
        }
    }

    override fun loadData() {
        // The view model asks for the first page when it is created.
    }
}

@Composable
fun VerseWeaverResultScreen(viewModel: VerseWeaverResultViewModel) {
    val records = viewModel.recordList.value
    if (records.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            when {
                viewModel.isFirstLoad.value || viewModel.isRefreshing.value -> CircularProgressIndicator()
                viewModel.errorMessage.value != null -> Text(
                    text = viewModel.errorMessage.value ?: "",
                    color = Color.Gray,
                    modifier = Modifier.clickable { viewModel.loadData() }
                )
                else -> Text(text = "还没有作品", color = Color.Gray)
            }
        }
        return
    }
    LazyColumn(modifier = Modifier.fillMaxSize().background(Color.White)) {
        items(records) { record ->
            VerseWeaverRecordItem(record) { viewModel.publishRecord(record) }
        }
        item {
            Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                when {
                    viewModel.isLoadingMore.value -> CircularProgressIndicator(modifier = Modifier.size(24.dp))
                    viewModel.hasMoreData.value -> Text(
                        text = "加载更多",
                        color = Color.Gray,
                        modifier = Modifier.clickable { viewModel.loadMore() }
                    )
                    else -> Text(text = "没有更多了", color = Color.Gray, fontSize = 12.sp)
                }
            }
        }
    }
}

@Composable
private fun VerseWeaverRecordItem(record: VerseWeaverRecordEntity, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onClick() }.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        GlideImage(data = record.genderImage, modifier = Modifier.size(72.dp))
        Spacer(modifier = Modifier.width(12.dp))
        Column(verticalArrangement = Arrangement.Center) {
            Text(text = record.title ?: "", fontSize = 15.sp)
            Text(text = record.getFormattedTime(), fontSize = 12.sp, color = Color.Gray)
        }
    }
}
