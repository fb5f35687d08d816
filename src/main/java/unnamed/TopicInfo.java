/*
 * Holds display data for one topic through plain getters and setters; the fields are also public,
 * so callers can read or write them directly.
 */
package unnamed;

public class TopicInfo {

	public String thumbnail;
	public  String topicName,description;
	public String courseTitle;
	public String pageUrl;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}


	public void setAuthor(String authorString)
	{

	}


	public void setSubtitle(String subTitle)
	{

	}

	public void setCourseTitle(String courseTitle)
	{
		this.courseTitle = courseTitle;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public void setDuration(String duration) {

	}
}
