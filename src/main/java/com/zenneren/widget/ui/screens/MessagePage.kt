package com.zenneren.widget.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zenneren.widget.R
import com.zenneren.widget.data.Message
import com.zenneren.widget.ui.components.GentleBackground
import com.zenneren.widget.ui.theme.Metrics
import com.zenneren.widget.ui.theme.Palette

/**
 * One note on the gentle background: [topBar] above, then a quote mark, the note, a short
 * rule and the friend's name, with [content] at the bottom.
 */
@Composable
fun MessagePage(
    message: Message,
    topBar: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    GentleBackground(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().padding(24.dp)) {
            topBar()
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Center,
            ) {
                Column(Modifier.widthIn(max = Metrics.appMessageMeasure).padding(horizontal = 8.dp)) {
                    Image(
                        painter = painterResource(R.drawable.widget_quote),
                        contentDescription = null,
                        modifier = Modifier.size(Metrics.quoteWidth, Metrics.quoteHeight),
                    )
                    Spacer(Modifier.height(18.dp))
                    Text(
                        text = message.text,
                        style = MaterialTheme.typography.bodyLarge.copy(
                            fontSize = Metrics.messageSize,
                            lineHeight = Metrics.messageLine,
                        ),
                        color = Palette.ink,
                    )
                    Spacer(Modifier.height(28.dp))
                    HairlineRule(Metrics.appRuleSegment.value.toInt())
                    Spacer(Modifier.height(14.dp))
                    Text(
                        text = message.attribution,
                        style = MaterialTheme.typography.titleSmall,
                        color = Palette.pinkInk,
                    )
                }
            }
            content()
        }
    }
}
