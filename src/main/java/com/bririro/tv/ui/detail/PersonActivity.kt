/*
 * Shows one person's details, looked up by the integer id that start() puts in the intent.
 * onCreate finds the views and attaches a horizontal credits adapter, then launches a fetch from
 * MediaRepository. A successful result goes to bind, which fills the text, loads the photo and a
 * blurred backdrop, and submits a filtered credit list. The views and adapter must be set up
 * before bind runs, because bind writes to all of them.
 */
package com.bririro.tv.ui.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.bririro.tv.R
import com.bririro.tv.data.model.PersonDetail
import com.bririro.tv.data.repository.MediaRepository
import com.bririro.tv.ui.common.MediaCardAdapter
import com.bririro.tv.util.BlurTransformation
import com.bririro.tv.util.ImageUrls
import kotlinx.coroutines.launch

/**
 * Detail screen for a person. Shows their photo, bio and best-rated credits;
 * clicking one opens that title's DetailActivity.
 */
class PersonActivity : AppCompatActivity() {

    private lateinit var bgBlur: ImageView
    private lateinit var photo: ImageView
    private lateinit var name: TextView
    private lateinit var subtitle: TextView
    private lateinit var born: TextView
    private lateinit var bio: TextView
    private lateinit var knownForHeader: TextView
    private lateinit var knownForList: RecyclerView
    private lateinit var knownForAdapter: MediaCardAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person)

        // Falls back to 0 when the extra is absent; start always puts it, so any other launcher
        // must do the same.
        val id = intent.getIntExtra(EXTRA_ID, 0)

        bgBlur = findViewById(R.id.personBgBlur)
        photo = findViewById(R.id.personPhoto)
        name = findViewById(R.id.personName)
        subtitle = findViewById(R.id.personSubtitle)
        born = findViewById(R.id.personBorn)
        bio = findViewById(R.id.personBio)
        knownForHeader = findViewById(R.id.knownForHeader)
        knownForList = findViewById(R.id.knownForList)

        knownForAdapter = MediaCardAdapter(
            onClick = { item ->
                DetailActivity.start(this, item.id, item.resolvedType())
            }
        )
        knownForList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        knownForList.adapter = knownForAdapter

        // lifecycleScope cancels the fetch if the activity is destroyed and resumes on the main
        // thread, so bind can touch views; a failed Result is ignored and the layout keeps its
        // initial content.
        lifecycleScope.launch {
            MediaRepository.personDetail(id).onSuccess { bind(it) }
        }
    }

    private fun bind(p: PersonDetail) {
        name.text = p.name
        subtitle.text = p.knownForDepartment ?: ""

        // Only non-null facts are kept. With both, the row shows the label, a colon, two spaces,
        // then birthday and place joined by " · ". With one fact there is no separator, and with
        // none the row is hidden.
        val facts = buildList {
            p.birthday?.let { add(it) }
            p.placeOfBirth?.let { add(it) }
        }
        if (facts.isNotEmpty()) {
            born.visibility = View.VISIBLE
            born.text = getString(R.string.label_born) + ":  " + facts.joinToString("  ·  ")
        } else born.visibility = View.GONE

        // A blank biography becomes empty text rather than whitespace.
        bio.text = p.biography?.takeIf { it.isNotBlank() } ?: ""

        photo.load(ImageUrls.profileLarge(p.profilePath)) {
            crossfade(true)
            placeholder(R.drawable.card_placeholder)
            error(R.drawable.card_placeholder)
        }
        // Uses the same URL as the photo, blurred for the background; with no placeholder, it
        // stays empty until the image loads.
        bgBlur.load(ImageUrls.profileLarge(p.profilePath)) {
            crossfade(true)
            transformations(BlurTransformation(22, 4))
        }

        // Keeps credits with a poster or a backdrop. distinctBy keeps each id's first occurrence,
        // so a title credited twice appears once. The sort runs after that, and the top 20 by
        // voteAverage are kept.
        val credits = p.combinedCredits?.cast.orEmpty()
            .filter { !it.posterPath.isNullOrBlank() || !it.backdropPath.isNullOrBlank() }
            .distinctBy { it.id }
            .sortedByDescending { it.voteAverage }
            .take(20)
        // The header and list are shown or hidden together, so a heading never sits over an empty
        // strip.
        if (credits.isNotEmpty()) {
            knownForHeader.visibility = View.VISIBLE
            knownForList.visibility = View.VISIBLE
            knownForAdapter.submitList(credits)
        } else {
            knownForHeader.visibility = View.GONE
            knownForList.visibility = View.GONE
        }
    }

    companion object {
        private const val EXTRA_ID = "extra_person_id"
        fun start(context: Context, personId: Int) {
            context.startActivity(Intent(context, PersonActivity::class.java).apply {
                putExtra(EXTRA_ID, personId)
            })
        }
    }
}
