/*
 * RecyclerView adapter that flattens keyword categories into one list of rows, each either a title
 * or a keyword id. Titles are drawn as plain TextViews and keywords as CheckedTextViews built in
 * code. Keyword names come from the room keyword table, loaded on first use, and title text from
 * getLocalizedText. Selection state lives outside the adapter in the KeywordSelectListener: each
 * bind asks it whether a keyword is ticked, and a tap adds or removes the id there and then
 * rebinds that row.
 */
package keyword

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrario.rundayfree.common.json.GsonParser
import com.lorrario.rundayfree.common.util.getKeywordName
import com.lorrario.rundayfree.common.util.getLocalizedText
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.exercise.RExerciseKeyword

/**
 * Room keywords by name. Given categories, each category title is followed by its keywords;
 * given a [listener], a tap ticks or unticks a keyword in the listener's selection. Without one
 * the list only shows the keywords.
 */
class KeywordAdapter(
    private val context: Context,
    categories: List<RExerciseKeyword>,
    private val listener: KeywordSelection.KeywordSelectListener? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** A category title (text id, negative view type) or a keyword id. */
    private data class Row(val titleTextId: Int?, val keywordId: Int)

    /**
     * Lazy, so GsonParser only runs when the first keyword row binds; a list of titles alone never
     * loads it.
     */
    private val keywordTable by lazy { GsonParser(context).getRoomKeywordTable() }

    private var rows: List<Row> = toRows(categories)

    /**
     * E.g. a category titled 5 with list [3, 8] gives Row(5, 0), Row(null, 3), Row(null, 8); a
     * category with an empty list still gives its title row.
     */
    private fun toRows(categories: List<RExerciseKeyword>): List<Row> =
        categories.flatMap { category ->
            listOf(Row(category.RCategory_Title, 0)) + category.RCategory_List.map { Row(null, it) }
        }

    /**
     * Replaces every row and redraws the whole list.
     */
    fun setKeywords(categories: List<RExerciseKeyword>) {
        rows = toRows(categories)
        notifyDataSetChanged()
    }

    fun setKeywordIds(keywordIds: List<Int>) {
        // Keyword rows only, with no titles; the previous rows are dropped.
        rows = keywordIds.map { Row(null, it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    /**
     * Decided by a non-null titleTextId alone; the 0 keyword id of title rows is never read.
     */
    override fun getItemViewType(position: Int): Int = if (rows[position].titleTextId != null) TYPE_TITLE else TYPE_KEYWORD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == TYPE_TITLE) TextView(context) else CheckedTextView(context).apply {
            val value = TypedValue()
            context.theme.resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, value, true)
            // Only selectable lists get the theme's multiple-choice indicator as their check mark.
            if (listener != null) setCheckMarkDrawable(value.resourceId)
        }
        // 8 dp on every side, e.g. 24 px at density 3.
        val padding = (8 * context.resources.displayMetrics.density).toInt()
        view.setPadding(padding, padding, padding, padding)
        // A holder with no fields; binding casts itemView to the type it created.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        val title = row.titleTextId
        if (title != null) {
            (holder.itemView as TextView).text = context.getLocalizedText(title)
            return
        }
        val view = holder.itemView as CheckedTextView
        view.text = keywordTable.getKeywordName(context, row.keywordId)
        // Without a listener the row keeps no check state and no click handler.
        val selection = listener ?: return
        view.isChecked = selection.containsKeyword(row.keywordId)
        view.setOnClickListener {
            // The selection is read at tap time, so the toggle acts on the current state rather
            // than the state at binding.
            if (selection.containsKeyword(row.keywordId)) selection.removeKeyword(row.keywordId)
            else selection.addKeyword(row.keywordId)
            // bindingAdapterPosition is read at click time because the row may have moved since it
            // was bound.
            notifyItemChanged(holder.bindingAdapterPosition)
        }
    }

    private companion object {
        const val TYPE_TITLE = 1
        const val TYPE_KEYWORD = 2
    }
}
